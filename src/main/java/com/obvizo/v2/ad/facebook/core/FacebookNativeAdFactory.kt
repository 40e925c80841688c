/*
 * Wraps a Facebook SDK NativeAd in a GBFacebookNativeAd, copying its call-to-action, advertiser
 * name and sponsored label.
 */
package com.obvizo.v2.ad.facebook.core

import com.facebook.ads.NativeAd
import com.obvizo.v2.modules.ads.data.GBNativeAd

/**
 * Factory to build Facebook native ads
 */
class FacebookNativeAdFactory {
    companion object {
        fun createGBNativeAd(ad: NativeAd, index: Int): GBNativeAd {
            val nativeAd = GBFacebookNativeAd()
            // registerViewForClick only registers views when the ad's type is "facebook", so this
            // tag turns click handling on for the wrapped ad.
            nativeAd.type = "facebook"
            nativeAd.callToAction = ad.getAdCallToAction()
            nativeAd.advertiserName = ad.getAdvertiserName()
            nativeAd.sponsoredTranslation = ad.getSponsoredTranslation()
            nativeAd.index = index
            nativeAd.setFacebookNativeAd(ad)
            return nativeAd
        }
    }
}
