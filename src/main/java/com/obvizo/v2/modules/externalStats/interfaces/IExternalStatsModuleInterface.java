/*
 * Three kinds of calls: provider setup, tracking started and stopped per activity, and single
 * tracking calls for shares, events, page views, location, login, search and sign-up.
 */
package com.obvizo.v2.modules.externalStats.interfaces;

import android.app.Activity;
import android.location.Location;

import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * The external stats module: hands the app's tracking calls to the analytics providers.
 */
public interface IExternalStatsModuleInterface {
    void initExternalProviders();
    void startTrackingExternalStats(Activity activity);
    void stopTrackingExternalStats(Activity activity);
    void trackSharingExternalStats(StatsManager.SharedStatsItem item);
    void trackEventExternalStats(String title, String action, String label);
    void trackPageView(String pageName);
    void trackLocation(Location location);
    void trackLogin(String method);
    void trackSearch(String searchTerms);
    void trackSignUp(String method);
    /**
     * Cart events go through a separate commerce tracker reached from here, not through this
     * interface's own methods.
     */
    ICommerceFirebaseStatsInterface getCommerceFirebaseStatsManager();
}
