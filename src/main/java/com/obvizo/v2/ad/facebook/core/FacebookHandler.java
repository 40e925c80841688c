/*
 * Loads one Facebook NativeAd for a FacebookItem and passes it to an AdsHandlerListener as the
 * native ad built by FacebookNativeAdFactory. getBanner and refreshAdViewBanner both create a
 * fresh NativeAd on the UI thread with this object as its listener. Because of that, onAdLoaded
 * and onError ignore callbacks from any ad other than the latest one. Splash requests fail at
 * once, and widget content does nothing.
 */
package com.obvizo.v2.ad.facebook.core;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

public class FacebookHandler extends AbstractAdHandler implements NativeAdListener {
    private static final String TAG = FacebookHandler.class.getSimpleName();
    private FacebookItem mItem          = null;
    private AdsHandlerListener mListener  = null;

    /**
     * Latest ad created. Each load replaces it, and callbacks from earlier ads are dropped by an
     * identity check against this field.
     */
    private NativeAd mNativeAd;


    public FacebookHandler(FacebookItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    private void createNativeAd(Activity activity) {
        // The ad is built and loaded on the activity's UI thread, so callers may invoke this from
        // a background thread.
        activity.runOnUiThread(() -> {
            mNativeAd = new NativeAd(activity, mItem.getPlacementId());
            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
        });
    }

    @Override
    public void getWidgetAdContent(Activity activity, String adTypeKey) {

    }

    @Override
    public void getBanner(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public void getSplash(Activity activity) {
        // No splash is offered, and the listener is told so synchronously.
        mListener.didFailGetSplash();
    }

    @Override
    public void stop() {

    }


    @Override
    public void onError(Ad ad, AdError adError) {
        GBLog.i(TAG, "onError");
        if (ad != mNativeAd) {
            return;
        }

        if (adError != null) {
            Log.d(TAG, adError.getErrorMessage());

            if(adError.getErrorCode() < 6000){// error codes from 6000 up are not reported as a failure
                mListener.didFailGetBanner();
            }
        } else {
            // A null error still counts as a failure.
            mListener.didFailGetBanner();
        }
    }

    @Override
    public void refreshAdViewBanner(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        GBLog.i(TAG, "onAdLoaded");
        if (ad != mNativeAd) {
            return;
        }


        // The item's index is passed to the factory together with the loaded ad.
        if (ad != null && ad instanceof NativeAd)
            mListener.didGetNativeAd(FacebookNativeAdFactory.Companion.createGBNativeAd(((NativeAd) ad), mItem.getIndex()));
    }

    @Override
    public void onAdClicked(Ad ad) {
        GBLog.i(TAG, "onAdClicked");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        GBLog.i(TAG, "onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        GBLog.i(TAG, "onMediaDownloaded");
    }
}
