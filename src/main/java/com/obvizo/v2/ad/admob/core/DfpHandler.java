/*
 * Loads Google Mobile Ads publisher banners and a single preloaded interstitial for one DfpAdItem,
 * and reports results through an AdsHandlerListener. getBanner and getWidgetAdContent each pick a
 * size and an ad unit id from the item and pass them to getDfpBanner. getDfpBanner builds the view
 * on the UI thread and reports didGetBanner or didFailGetBanner. initPreLoad creates the
 * interstitial from the item's splash-screen id, and its listener can call showInterstitial as
 * soon as loading ends. showInterstitial reports didGetSplash before showing. mAdView and
 * mInterstitial hold only the latest objects, and each new call replaces them.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;
import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class DfpHandler extends AbsAdUserActionHandler {
    private static final String TAG = DfpHandler.class.getSimpleName();

    private DfpAdItem mItem               = null;
    private AdsHandlerListener mListener  = null;
    /**
     * Latest banner view created by getDfpBanner. Each request overwrites it, so the load
     * callbacks use their own captured view instead of reading this field.
     */
    private PublisherAdView mAdView       = null;
    /**
     * Interstitial created by initPreLoad. It stays null until then, and isPreloaded and
     * showInterstitial both treat null as not loaded.
     */
    private PublisherInterstitialAd mInterstitial  = null;

    public DfpHandler(DfpAdItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    @Override
    public void stop() {

    }

    @Override
    public void refreshAdViewBanner(Activity activity) {

    }

    @Override
    public void getBanner(Activity activity)
    {
        // Uses the list publisher id with SMART_BANNER. An invalid id ends in didFailGetBanner and
        // no request is made.
        getDfpBanner(activity, AdSize.SMART_BANNER, mItem.getListPublisherId());
    }

    @Override
    public void getWidgetAdContent(Activity activity, String adTypeKey)
    {
        // Every key, known or not, uses the home publisher id. Only "homeRectangle" changes the
        // size, to MEDIUM_RECTANGLE, so "homeBanner" and the default case build the same request.
        switch (adTypeKey) {
            case "homeBanner":
                getDfpBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
                break;
            case "homeRectangle":
                getDfpBanner(activity, AdSize.MEDIUM_RECTANGLE, mItem.getHomePublisherId());
                break;
            default:
                getDfpBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
        }
    }

    /**
     * Create the Dfp banner request and deliver the loaded view to the listener
     *
     * @param context - activity on which the banner is created
     * @param size - size of banner to display (AdSize.BANNER for example)
     * @param adUnitId - the Dfp ad unit id
     */
    protected void getDfpBanner(Context context, final AdSize size, String adUnitId) {
        // Utils.isStringValid gates the request. When it fails, the listener is told at once on
        // the calling thread, while the success path reports later from the ad callbacks.
        if (Utils.isStringValid(adUnitId)) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    mAdView = new PublisherAdView(context);
                    final PublisherAdView adView = mAdView;
                    mAdView.setAdUnitId(adUnitId);
                    mAdView.setAdSizes(size);

                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            GBLog.v(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdLoaded() {
                            GBLog.v(TAG, "onAdLoaded");
                            // The view is delivered only once it has loaded, so the listener never
                            // receives an empty view; a later request does not change which view.
                            mListener.didGetBanner(adView);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            GBLog.v(TAG, "onAdLeftApplication");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Each known error code is only logged by name. Every code, known or
                            // not, then ends in didFailGetBanner.
                            switch (errorCode)
                            {
                                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
                                    break;
                                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
                                    break;
                                default:
                                    GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode );
                                    break;
                            }
                            mListener.didFailGetBanner();
                        }

                        @Override
                        public void onAdClosed() {
                            GBLog.v(TAG, "onAdClosed");
                        }
                    });
                    // Loading starts after the unit id, size and listener are set. The outcome
                    // arrives later through the listener above.
                    mAdView.loadAd(adRequest);

                }
            });
        }
        else
        {
            mListener.didFailGetBanner();
        }
    }


    @Override
    public void initPreLoad(final boolean displayAfterLoad) {
        // Requires a non-null item with a non-empty splash-screen id. Otherwise it reports
        // didFailGetSplash, but only when a listener exists.
        if (mItem != null && mItem.getSplashscreenPublisherId() != null && mItem.getSplashscreenPublisherId().length() > 0) {
            // Built on the application context rather than an Activity. Each call replaces any
            // earlier interstitial.
            mInterstitial = new PublisherInterstitialAd(GBApplication.getAppContext());
            mInterstitial.setAdUnitId(mItem.getSplashscreenPublisherId());
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // Begin loading your interstitial.
            mInterstitial.loadAd(adRequest);

            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    GBLog.v(TAG, "onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    GBLog.v(TAG, "onAdLoaded");
                    // The base class is told of the preload before showInterstitial runs. This
                    // way, when displayAfterLoad is true, the preload is recorded before the show.
                    onAdsPreloaded();
                    if (displayAfterLoad)
                        showInterstitial();
                }

                @Override
                public void onAdLeftApplication() {
                    GBLog.v(TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Uses the same per-code logging as the banner path. Every failure ends in
                    // didFailGetSplash.
                    switch (errorCode)
                    {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
                            break;
                        default:
                            GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode );
                            break;
                    }
                    mListener.didFailGetSplash();
                }

                @Override
                public void onAdClosed() {
                    GBLog.v(TAG, "onAdClosed");
                    // Closing the shown interstitial is forwarded as didClosed. mInterstitial is
                    // not cleared here.
                    mListener.didClosed();
                }
            });
        }
        else
        {
            if (mListener != null)
                mListener.didFailGetSplash();
        }

    }

    @Override
    public boolean isPreloaded() {
        // True only when the base class reports preloaded and an interstitial exists and has
        // finished loading. Before initPreLoad it is false.
        return (super.isPreloaded() && mInterstitial != null && mInterstitial.isLoaded());
    }

    @Override
    public boolean canPreload() {
        // Preloading is always allowed. initPreLoad itself reports didFailGetSplash when the item
        // has no splash-screen id.
        return true;
    }

    @Override
    public boolean showInterstitial() {
        // The base class is notified first, whether or not anything can be shown.
        super.showInterstitial();

        if (mInterstitial != null && mInterstitial.isLoaded())
        {
            // The listener gets didGetSplash with no view, both flags false and this handler, just
            // before show(). When nothing is loaded, the method returns false and notifies no one.
            if (mListener != null)
                mListener.didGetSplash(null, false, false, this);

            mInterstitial.show();
            return true;
        }
        return false;
    }

}
