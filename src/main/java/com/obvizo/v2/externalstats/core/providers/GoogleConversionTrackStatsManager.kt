/*
 * Reports an AdWords conversion on each page view and ignores every other stats hook. initProvider
 * reads the conversion id and the page-view label from Settings. trackPageView reports only when
 * both are non-null, so it does nothing before initProvider runs or when either setting is
 * missing.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.google.ads.conversiontracking.AdWordsConversionReporter

object GoogleConversionTrackStatsManager : AbsBaseStatsProvider() {

    private val TAG = "GoogleConversionTrackStatsManager"

    private var mGoogleConversionId: String? = null
    /**
     * This label is sent with every page-view conversion. Like the id, it is read once per
     * initProvider call.
     */
    private var mGoogleConversionLabelPagesViews: String? = null

    override fun initProvider() {
        mGoogleConversionId = Settings.getGbsettingsGoogleconversionid()
        mGoogleConversionLabelPagesViews = Settings.getGbsettingsGoogleconversionpagesviewsandroid()
    }

    override fun startTrackingStats(activity: Activity?) {
        //Not managed
    }

    override fun stopTrackingStats(activity: Activity?) {
        //Not managed
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        //Not managed
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {
        //Not managed
    }

    override fun trackPageView(pageName: String?) {
        if (mGoogleConversionId != null && mGoogleConversionLabelPagesViews != null) {
            GBLog.d(TAG, "tracking conversion")
            // Every page view reports the same conversion with the value string "0.00", whatever
            // pageName is. The final flag is passed as true. The app context is used instead of an
            // activity.
            AdWordsConversionReporter.reportWithConversionId(
                GBApplication.getAppContext(),
                mGoogleConversionId,
                mGoogleConversionLabelPagesViews,
                "0.00",
                true
            )
        }
    }

    override fun trackLocation(location: Location?) {
        //Not managed
    }

}
