package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location

import com.obvizo.v2.core.data.stats.StatsManager

/**
 * One analytics provider behind GBExternalStatsModuleBridge; each decides on its own whether it is
 * configured.
 */
abstract class AbsBaseStatsProvider {

    /**
     * Called before any tracking. The implementations shown stay inactive when their settings are
     * missing.
     */
    abstract fun initProvider()

    /**
     * Every argument here is nullable, and each implementation checks it before use.
     */
    abstract fun startTrackingStats(activity: Activity?)

    abstract fun stopTrackingStats(activity: Activity?)

    abstract fun trackSharing(item: StatsManager.SharedStatsItem?)

    abstract fun trackEvent(title: String?, action: String?, label: String?)

    abstract fun trackPageView(pageName: String?)

    abstract fun trackLocation(location: Location?)
}
