/*
 * Forwards sessions, shares, generic events and page views to Flurry. initProvider loads the key
 * from Settings, and each method acts only when that key is non-null, so initProvider must run
 * before startTrackingStats. startTrackingStats sets agent options and then calls FlurryAgent.init
 * with the activity. stopTrackingStats ends that activity's session. Location is ignored.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location
import android.util.Log

import com.flurry.android.FlurryAgent
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

import java.util.HashMap

object FlurryStatsManager : AbsBaseStatsProvider() {

    private val ACTION_SHARED = "Shared"

    /**
     * This stays null until initProvider runs, and also when Settings returns null. A null key
     * turns every method below into a no-op.
     */
    private var mFlurryKey: String? = null

    override fun initProvider() {
        mFlurryKey = Settings.getGbsettingsFlurry()
    }

    override fun startTrackingStats(activity: Activity?) {
        if (mFlurryKey != null) {
            // These options are set on every start, always before init receives the activity and
            // key.
            FlurryAgent.setReportLocation(false)
            FlurryAgent.setCaptureUncaughtExceptions(false)
            FlurryAgent.setLogEvents(true)
            FlurryAgent.setLogEnabled(true)
            FlurryAgent.setLogLevel(Log.VERBOSE)
            FlurryAgent.init(activity, mFlurryKey)
        }
    }

    override fun stopTrackingStats(activity: Activity?) {
        if (mFlurryKey != null) {
            FlurryAgent.onEndSession(activity)
        }
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (mFlurryKey != null && item != null) {
            val params = HashMap<String, String>()
            // The share is logged as event "item" with one param keyed "Shared". Sharing an item
            // named "Intro" gives the params {Shared: Intro}.
            params[ACTION_SHARED] = item.itemName
            FlurryAgent.logEvent("item", params)
        }
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {
        if (mFlurryKey != null && Utils.areStringValid(title, action, label)) {
            val params = HashMap<String, String>()
            // The action becomes the param key and the label its value. trackEvent("Video",
            // "Play", "Intro") logs event Video with {Play: Intro}. All three strings must be
            // valid.
            params[action!!] = label!!
            FlurryAgent.logEvent(title, params)
        }
    }

    override fun trackPageView(pageName: String?) {
        if (mFlurryKey != null) {
            // onPageView takes no name, so pageName is dropped.
            FlurryAgent.onPageView()
        }
    }

    override fun trackLocation(location: Location?) {}

}
