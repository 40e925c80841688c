/*
 * A singleton provider that sends analytics to an AT Internet Tracker, built in initProvider from
 * the settings' log and site. initProvider has to run before any tracking call, because mTracker
 * starts out null and each call is skipped until then. Activity start and stop and locations send
 * nothing.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location

import com.atinternet.tracker.Tracker
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

/**
 * AT Internet's tag: events and shares as gestures (touches), page views as screens.
 */
object AttagStatsManager : AbsBaseStatsProvider() {

    private val ACTION_SHARED = "Shared"

    /** Null while the settings have no AT Internet log and site; every method below is then a no-op. */
    private var mTracker: Tracker? = null

    override fun initProvider() {
        val log = Settings.getGbsettingsAttagLog()
        val site = Settings.getGbsettingsAttagSite()
        // A repeated call builds a new Tracker.
        mTracker = if (Utils.areStringValid(log, site))
            Tracker(GBApplication.getAppContext(), hashMapOf<String, Any>("log" to log!!, "site" to site!!))
        else null
    }

    override fun startTrackingStats(activity: Activity?) {}

    override fun stopTrackingStats(activity: Activity?) {}

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (item != null) {
            // For example, sharing "Song A" with content type "music" sends a touch with ("Song
            // A", "Shared", "music").
            mTracker?.Gestures()?.add(item.itemName, ACTION_SHARED, item.contentType)?.sendTouch()
        }
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {
        if (Utils.areStringValid(title, action, label)) {
            // The arguments are reordered, with label first: trackEvent("Player", "Play", "Song
            // A") sends ("Song A", "Player", "Play"). If any argument fails the validity check,
            // nothing is sent.
            mTracker?.Gestures()?.add(label, title, action)?.sendTouch()
        }
    }

    override fun trackPageView(pageName: String?) {
        if (Utils.isStringValid(pageName)) {
            mTracker?.Screens()?.add(pageName)?.sendView()
        }
    }

    override fun trackLocation(location: Location?) {}
}
