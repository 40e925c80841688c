/*
 * Fans each stats call out to a fixed list of providers and hands out one commerce Firebase
 * manager. The constructor sets the list order: Attag, Countly, Firebase, Flurry, then Google
 * conversion. Every broadcast method walks the list in that order. initExternalProviders must run
 * before the tracking calls, because the shown providers skip work until initialised. Login,
 * search and sign-up go only to FirebaseStatsManager.
 */
package com.obvizo.v2.externalstats.module

import android.app.Activity
import android.location.Location

import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.externalstats.core.providers.AttagStatsManager
import com.obvizo.v2.externalstats.core.providers.CountlyStatsManager
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager
import com.obvizo.v2.externalstats.core.providers.FlurryStatsManager
import com.obvizo.v2.externalstats.core.providers.GoogleConversionTrackStatsManager
import com.obvizo.v2.externalstats.module.implementations.CommerceFirebaseStatsManager
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceFirebaseStatsInterface
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface

import java.util.ArrayList

class GBExternalStatsModuleBridge : IExternalStatsModuleInterface {

    /**
     * The list is filled only in the constructor and never changed afterwards. Its order is the
     * call order for every broadcast.
     */
    private var mProviders: ArrayList<AbsBaseStatsProvider> = ArrayList()
    private val mCommerceFirebaseStatsManager: ICommerceFirebaseStatsInterface

    constructor() {
        // One instance is made per bridge, and getCommerceFirebaseStatsManager returns it.
        mCommerceFirebaseStatsManager = CommerceFirebaseStatsManager()
        mProviders.add(AttagStatsManager)
        mProviders.add(CountlyStatsManager)
        mProviders.add(FirebaseStatsManager)
        mProviders.add(FlurryStatsManager)
        mProviders.add(GoogleConversionTrackStatsManager)
    }

    override fun initExternalProviders() {
        mProviders.forEach {
            it.initProvider()
        }
    }

    /**
     * Initialises Firebase alone, without touching the other providers. A later
     * initExternalProviders keeps the instance already created.
     */
    fun initFirebaseProvider() {
        FirebaseStatsManager.initProvider()
    }


    override fun startTrackingExternalStats(activity: Activity?) {
        mProviders.forEach {

            it.startTrackingStats(activity)
        }
    }

    override fun stopTrackingExternalStats(activity: Activity?) {
        mProviders.forEach {

            it.stopTrackingStats(activity)
        }
    }

    override fun trackSharingExternalStats(item: StatsManager.SharedStatsItem?) {
        mProviders.forEach {

            it.trackSharing(item)
        }
    }

    override fun trackEventExternalStats(title: String?, action: String?, label: String?) {
        mProviders.forEach {

            it.trackEvent(title, action, label)
        }
    }

    override fun trackPageView(pageName: String?) {
        mProviders.forEach {

            it.trackPageView(pageName)
        }
    }

    /**
     * This override takes a non-null location, although the providers accept null.
     */
    override fun trackLocation(location: Location) {
        mProviders.forEach {

            it.trackLocation(location)
        }
    }

    /**
     * These three calls bypass mProviders and reach only FirebaseStatsManager. They are skipped
     * until Firebase has been initialised.
     */
    override fun trackLogin(method: String) {
        FirebaseStatsManager.trackLogin(method)
    }

    override fun trackSearch(searchTerms: String) {
        FirebaseStatsManager.trackSearch(searchTerms)
    }

    override fun trackSignUp(method: String) {
        FirebaseStatsManager.trackSignUp(method)
    }


    override fun getCommerceFirebaseStatsManager(): ICommerceFirebaseStatsInterface {
        return mCommerceFirebaseStatsManager
    }

}
