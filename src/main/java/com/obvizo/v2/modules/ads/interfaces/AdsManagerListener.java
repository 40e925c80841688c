package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Told of a native ad that is ready to be shown.
 */
public interface AdsManagerListener {

    /** Called on the UI thread. */
    void onAdExists(GBNativeAd nativeAd);
}
