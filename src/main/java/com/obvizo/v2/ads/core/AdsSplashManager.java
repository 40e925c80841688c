/*
 * Runs through an ordered list of ad items, taken from the AdsStrategy singleton, to find one that
 * can fill the launch splash. The code tries each item in turn until a provider reports success or
 * the list runs out. initManager starts at the first item. showInterstitialAtLaunch picks the item
 * at the current index and decides whether to request it, and showInterstitialAds sends the
 * request to that provider's module bridge on a background AsyncTask, passing this object as the
 * callback listener. Results come back through the AdsHandlerListener methods: a success forwards
 * the view to AdsSplashManagerListener, and a failure advances the shared index mAdIndexOnList and
 * retries. Banner callbacks are routed into the same splash success and failure paths.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.ArrayList;

public class AdsSplashManager implements AdsHandlerListener {
    private static final String TAG = "AdsSplashManager";

    private Activity mActivity;
    /**
     * Snapshot of the strategy items taken in the constructor; a null or empty list makes
     * initManager report failure at once.
     */
    private ArrayList<AdItem> adItemsList = null;
    /**
     * Index of the item now being tried; it only grows, by one on each didFailGetSplash.
     */
    private int mAdIndexOnList = 0;
    private AdsSplashManagerListener mListener;
    /**
     * Last view delivered by a provider; cleared on every failure.
     */
    private View mView;

    public AdsSplashManager(Activity activity, AdsSplashManagerListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
    }

    public void initManager() {
        // With no items, onSplashFailed is called synchronously and no request is started.
        if(adItemsList==null || adItemsList.size()==0){
            mListener.onSplashFailed();
        } else {
            initSplash();
        }
    }

    private void initSplash() {
        GBLog.v(TAG, "Initializing Splash");
        if (adItemsList != null && adItemsList.size() != 0) {
            showInterstitialAtLaunch(mAdIndexOnList);
        }
    }

    private void showInterstitialAtLaunch(int index) {
        // An index past the end yields null, so nothing is requested and no callback follows.
        AdItem adItem = getAdItemToDisplay(index);
        if (adItem != null) {
            switch (adItem.getType()) {
                case INTERNAL:
                case DFP:
                case ADMOB:
                    // Example: with this setting off and items [ADMOB, FACEBOOK], index 0 fails
                    // straight away, the index moves to 1, and the Facebook item is requested
                    // because FACEBOOK skips this setting.
                    if (Settings.getGbsettingsInterstitialAtLaunch())
                        showInterstitialAds(adItem);
                    else
                        didFailGetSplash();
                    break;
                case FACEBOOK:
                    showInterstitialAds(adItem);
                    break;
                default:
                    break;
            }
        }
    }

    public void showInterstitialAds(AdItem adItem) {
        final AdItem item = adItem;
        // The task's return value is always null; the outcome reaches this manager only through
        // the listener callbacks it registers with the provider.
        AsyncTask<Void, Void, View> task = new AsyncTask<Void, Void, View>() {

            @Override
            protected View doInBackground(Void... params) {
                try {
                    if (item != null) {
                        switch (item.getType()) {

                            case INTERNAL:
                                // When the provider module is not activated, nothing is requested
                                // and the item fails, so the next one is tried.
                                if (GBInternalAdModuleManager.getInstance().isModuleActivated()){
                                    // The ad is created with this manager as its listener before
                                    // getSplash is asked for, so the provider's result lands in
                                    // didGetSplash or didFailGetSplash.
                                    GBInternalAdModuleManager.getInstance().getBridgeImplementation().createAd((InternalAdItem)item, AdsSplashManager.this);
                                    GBLog.i(TAG, "getting Internal splash");
                                    GBInternalAdModuleManager.getInstance().getBridgeImplementation().getAdHandler().getSplash(mActivity);
                                } else {
                                    didFailGetSplash();
                                }
                                break;

                            case DFP:
                                // DFP and ADMOB items both need the Admob module, through
                                // different create calls and handlers.
                                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdDfp((DfpAdItem)item, AdsSplashManager.this);
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation().getDfpHandler().getSplash(mActivity);
                                } else {
                                    didFailGetSplash();
                                }
                                break;

                            case ADMOB:
                                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdAdmob((AdmobAdItem)item, AdsSplashManager.this);
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation().getAdmobHandler().getSplash(mActivity);
                                } else {
                                    didFailGetSplash();
                                }
                                break;

                            case FACEBOOK:
                                if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                                    GBFacebookAdModuleManager.getInstance().getBridgeImplementation().createAd((FacebookItem)item, AdsSplashManager.this);
                                    GBLog.i(TAG, "getting facebook splash");
                                    GBFacebookAdModuleManager.getInstance().getBridgeImplementation().getAdHandler().getSplash(mActivity);
                                } else {
                                    didFailGetSplash();
                                }
                                break;
                            default:
                                GBLog.i(TAG, "unable to get splash : ad provider unknown");
                                didFailGetSplash();
                                break;
                        }
                    } else {
                        GBLog.w(TAG, "unable to get splash : item = null");
                        didFailGetSplash();
                    }
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                    didFailGetSplash();
                }
                return null;
            }
        };
        task.execute();
    }

    private AdItem getAdItemToDisplay(int index) {
        // Reads adItemsList, the list captured at construction.
        return index < adItemsList.size() ? adItemsList.get(index) : null;
    }

    @Override
    public void didGetSplash(View view, boolean success, boolean isFullScreen, AbstractAdHandler handler) {
        mView = view;
        GBLog.d(TAG, "didGetSplash");
        if (mListener != null) {
            mListener.onSplashExists(mView, success, isFullScreen, handler);
        }
    }

    @Override
    public void didFailGetSplash() {
        mView = null;
        GBLog.d(TAG, "didFailGetSplash");
        // Example with three items: failures at indexes 0 and 1 retry items 1 and 2, and a failure
        // at 2 makes the index 3, equal to the size, so onSplashFailed is called.
        mAdIndexOnList++;
        // The size is read from the strategy singleton at each call, not from the adItemsList
        // snapshot.
        if (mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size()) {
            // Off the main thread the next item is tried directly; on the main thread the retry is
            // moved onto an AsyncTask so the item lookup and request start off the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper())
                showInterstitialAtLaunch(mAdIndexOnList);
            else {
                AsyncTask<Void, Void, View> task = new AsyncTask<Void, Void, View>() {
                    @Override
                    protected View doInBackground(Void... params) {
                        showInterstitialAtLaunch(mAdIndexOnList);
                        return null;
                    }
                };
                task.execute();
            }
        } else if (mListener != null && mAdIndexOnList == AdsStrategy.getInstance().getStrategyAdItems().size()) {
            mListener.onSplashFailed();
        }
    }

    @Override
    public void didGetBanner(View view) {
        // A banner counts as a splash with success false, not full screen, and with no handler.
        didGetSplash(view, false , false, null);
    }

    @Override
    public void didFailGetBanner() {
        didFailGetSplash();
    }

    @Override
    public void didClosed() {
        mListener.onClosedAd();
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {

    }
}
