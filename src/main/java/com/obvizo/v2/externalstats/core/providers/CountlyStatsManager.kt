package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

/**
 * Countly: a session per started activity, events as {action: label}, shares as "item"
 * {Shared: name}, page views as views, and locations.
 */
object CountlyStatsManager : AbsBaseStatsProvider() {

    private val ACTION_SHARED = "Shared"

    /** Null while the settings have no Countly app key and server; every method below is then a no-op. */
    private var mCountly: Countly? = null

    override fun initProvider() {
        val appKey = Settings.getGbsettingsCountlyAppkey()
        val serverUrl = Settings.getGbsettingsCountlyServerurl()
        // Both keys must be valid, or mCountly stays null and each call below is skipped.
        mCountly = if (Utils.areStringValid(appKey, serverUrl)) Countly.sharedInstance().apply {
            // Countly is one per process: a second call keeps the first configuration
            if (!isInitialized) init(CountlyConfig(GBApplication.getApplication(), appKey, serverUrl))
        } else null
    }

    override fun startTrackingStats(activity: Activity?) {
        // Pairs with stopTrackingStats, and each started activity should also be stopped so
        // Countly's session count stays right.
        mCountly?.onStart(activity)
    }

    override fun stopTrackingStats(activity: Activity?) {
        mCountly?.onStop()
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (item != null) {
            // A share is an "item" event whose single segment maps Shared to the item's name.
            mCountly?.events()?.recordEvent("item", mapOf<String, Any>(ACTION_SHARED to item.itemName))
        }
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {
        if (Utils.areStringValid(title, action, label)) {
            // The title names the event, and the action and label form its single segment.
            mCountly?.events()?.recordEvent(title, mapOf<String, Any>(action!! to label!!))
        }
    }

    override fun trackPageView(pageName: String?) {
        if (Utils.isStringValid(pageName)) {
            mCountly?.views()?.recordView(pageName)
        }
    }

    override fun trackLocation(location: Location?) {
        if (location != null) {
            // Only the coordinates are set, as "latitude,longitude", e.g. "12.5,-3.25". Country,
            // city and IP stay null.
            mCountly?.location()?.setLocation(null, null, "${location.latitude},${location.longitude}", null)
        }
    }
}
