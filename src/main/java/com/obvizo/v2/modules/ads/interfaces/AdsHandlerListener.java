/*
 * Callbacks an ad handler makes to report splash, banner and native ad results, their failures,
 * and the ad closing.
 */
package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

public interface AdsHandlerListener {

    void didGetSplash(View view, boolean success, boolean isFullScreen, AbstractAdHandler handler);

    void didClosed();

    void didGetNativeAd(GBNativeAd nativeAd);

    void didFailGetBanner();

    void didFailGetSplash();

    void didGetBanner(View view);
}
