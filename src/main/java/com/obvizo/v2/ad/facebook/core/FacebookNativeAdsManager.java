/*
 * Finds the first FACEBOOK entry in the AdsStrategy item list, requests a native ad for it through
 * the Facebook ad module's bridge, and forwards results to an AdsManagerListener. The constructor
 * starts the first request on a background AsyncTask. The bridge then creates a handler that calls
 * back into this object as its AdsHandlerListener. didGetNativeAd resets the retry count and posts
 * onAdExists to the UI thread, while didFailGetBanner requests the same index again until
 * MAX_RETRY is reached. refreshBanner asks the current handler to reload.
 */
package com.obvizo.v2.ad.facebook.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdsManager implements AdsHandlerListener, IAdsBannerManager {
    private static final String TAG = FacebookNativeAdsManager.class.getSimpleName();
    private ArrayList<AdItem> adItemsList = null;
    private AbstractAdHandler currentHandler = null;

    /**
     * Index of the first FACEBOOK entry in adItemsList, or -1 when there is none. Every request
     * and retry uses this same index and never moves on to another entry.
     */
    private int mAdIndexOnList = -1;

    private Activity mActivity              = null;
    private AdsManagerListener mListener    = null;

    /**
     * Because it is public static and not final, any code can change the retry limit for every
     * instance.
     */
    public static int MAX_RETRY = 3;

    /**
     * Counts failures since the last loaded ad or the last finished retry round.
     */
    int retryCount = 0;

    public FacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        List<String> testDevices = new ArrayList<String>();

        testDevices.add("07ba7ba0-83b2-4072-8649-fb8b0d9467bf");
        testDevices.add("948f3663-05c9-42fe-9606-2070ab9aa76b");
        testDevices.add("c3216472-486b-46c4-a7bc-f61cf59c43e6");

        // The ids are registered with the Facebook SDK before any ad is requested.
        AdSettings.addTestDevices(testDevices);

        mActivity = activity;
        mListener = listener;

        // The list is read once here. Later retries compare the index against a fresh
        // getStrategyAdItems size, but still read entries through this reference.
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
        if (adItemsList != null)
        {
            for (int i = 0; i < adItemsList.size(); i++)
            {
                if (adItemsList.get(i) != null && adItemsList.get(i).getType() == SettingsConstants.AdType.FACEBOOK)
                {
                    mAdIndexOnList = i;
                    break;
                }
            }
            // Nothing is requested when no entry is FACEBOOK. In that case no handler is ever set,
            // so refreshBanner does nothing.
            if (mAdIndexOnList != -1 && mAdIndexOnList != adItemsList.size())
            {
                new AsyncTask<Void, Void, View>() {
                    @Override
                    protected View doInBackground(Void... params) {
                        // Runs getBanner off the main thread. The handler then moves the actual ad
                        // creation to the UI thread itself.
                        initBanner();
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Request the banner of the first Facebook item of the strategy list
     */
    private void initBanner() {
        GBLog.v(TAG, "Initializing Banner");
        if (adItemsList != null && adItemsList.size() != 0 && mAdIndexOnList != -1 && mAdIndexOnList != adItemsList.size()) {
            getBanner(mAdIndexOnList);
        }
    }



    /**
     * Display the banner ad according to the index
     *
     * @param index : the index of the banner to display
     */
    private void getBanner(int index) {

        AdItem adItemToDisplay = getAdItemToDisplay(index);
        // Skips silently when the entry is missing, is not FACEBOOK, or the module is inactive. No
        // callback follows, and currentHandler keeps its previous value.
        if (adItemToDisplay != null && adItemToDisplay.getType() == SettingsConstants.AdType.FACEBOOK && GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
            // createAd runs first, and the handler read afterwards is stored as currentHandler,
            // which refreshBanner reloads.
            GBFacebookAdModuleManager.getInstance().getBridgeImplementation().createAd((FacebookItem) adItemToDisplay, this);
            currentHandler = GBFacebookAdModuleManager.getInstance().getBridgeImplementation().getAdHandler();
            GBLog.i(TAG, "getting Facebook banner");
            GBFacebookAdModuleManager.getInstance().getBridgeImplementation().getAdHandler().getBanner(mActivity);
        }
    }

    private AdItem getAdItemToDisplay(int index) {
        AdItem toRet = null;
        // An index at or past the end yields null rather than throwing.
        if (index < adItemsList.size()) {
            toRet = adItemsList.get(index);
        }
        return toRet;
    }

    @Override
    public void refreshBanner(Activity activity) {
        // The activity is stored even when there is no handler. Later retries and UI posts then
        // use the newest one.
        mActivity = activity;
        if (currentHandler != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Read again, once, because didFailGetBanner may clear the handler before or
                    // while the task runs.
                    AbstractAdHandler handler = currentHandler;
                    if (handler != null) {
                        handler.refreshAdViewBanner(mActivity);
                    }
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void stopBanner() {

    }

    @Override
    public void didGetSplash(View splashView, boolean autoClose, boolean displayNow, AbstractAdHandler provider) {
    }

    @Override
    public void didClosed() {
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {
        GBLog.d(TAG, "didGetBanner");
        // A success clears the failure count, so the next failure starts a fresh round of retries.
        retryCount = 0;
        if (this.mListener != null) {
            // The listener is always called on the UI thread of the most recently stored activity.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdExists(nativeAd);
                }
            });
        }
    }

    @Override
    public void didFailGetBanner() {
        // The count is raised before the test, so with MAX_RETRY 3 two retries follow the first
        // failure; the third failure resets the count to 0 and keeps the handler, so a later
        // refresh starts fresh.
        if (++retryCount < MAX_RETRY) {
            // Clearing the handler makes refreshBanner do nothing until the retry's getBanner sets
            // a new one.
            currentHandler = null;
            GBLog.d(TAG, "didFailGetBanner");
            if (mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size()) {
                // On a background thread the retry runs directly. From the main thread it is moved
                // to an AsyncTask, so getBanner never runs on the main thread.
                if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                    getBanner(mAdIndexOnList);
                } else {
                    new AsyncTask<Void, Void, View>() {
                        @Override
                        protected View doInBackground(Void... params) {
                            getBanner(mAdIndexOnList);
                            return null;
                        }
                    }.execute();
                }
            }
        } else {
            retryCount = 0;
        }
    }

    @Override
    public void didFailGetSplash() {
    }

    @Override
    public void didGetBanner(View adView) {

    }
}
