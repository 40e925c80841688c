package com.obvizo.v2.ad.facebook.core

import android.view.View
import android.widget.LinearLayout

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.obvizo.v2.modules.ads.data.GBNativeAd

class GBFacebookNativeAd : GBNativeAd() {

    private var mFacebookNativeAd: NativeAd? = null

    fun setFacebookNativeAd(facebookNativeAd: NativeAd) {
        mFacebookNativeAd = facebookNativeAd
    }


    /**
     * Default Facebook networks callback
     * @param adLayout Facebook NativeAdLayout to display
     * @param ctaView Call To Action view
     * @param mediaView View which holds the ad
     * @param adChoicesLayout LinearLayout which holds the ad choice icon
     */
    fun registerViewForClick(adLayout: NativeAdLayout?, ctaView: View, mediaView: MediaView?, adChoicesLayout: LinearLayout) {
        // Registration is skipped unless the type is exactly "facebook" and a NativeAd was set; a
        // null type counts as not matching.
        if (mType?.contentEquals("facebook") == true) {
            // Defining the Call To Action button which will handle click events
            mFacebookNativeAd?.let { facebookAd ->
                facebookAd.registerViewForInteraction(ctaView, mediaView)

                val adOptionsView = AdOptionsView(ctaView.context, facebookAd, adLayout)
                // Clearing first keeps a recycled layout from stacking several ad-choices icons
                // when the same cell is bound again.
                adChoicesLayout.removeAllViews()
                adChoicesLayout.addView(adOptionsView, 0)
            }
        }
    }

}
