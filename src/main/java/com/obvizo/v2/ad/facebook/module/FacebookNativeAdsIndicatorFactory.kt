/*
 * Implements the native-ads indicator factory for the Facebook network. isObjectInstanceOf tells a
 * caller whether a GBNativeAd is a GBFacebookNativeAd. Each build method maps one article-list
 * cell style to its matching ads indicator and passes the ad through unchanged. The builders are
 * typed to GBFacebookNativeAd, so a generic GBNativeAd has to pass the instance check and be cast
 * before it is handed to them. Every builder creates a new indicator per call and accepts a null
 * ad, giving null straight to the indicator's constructor.
 */
package com.obvizo.v2.ad.facebook.module

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListCheckerboardLeftImageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListCheckerboardRightImageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicUneAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicUneHeadlineAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListGridAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListSlideshowCell1PageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListSlideshowCell2AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListUneGrid1AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListUneGrid2AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListVisuelsAdsIndicator
import com.obvizo.v2.modules.ads.data.GBNativeAd
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory

/*
 * Factory in charge of returning indicators when using the Facebook native ads network
 */

class FacebookNativeAdsIndicatorFactory : INativeAdsIndicatorsFactory<GBFacebookNativeAd> {

    /**
     * Returns false for a null ad, because an is check never matches null.
     */
    override fun isObjectInstanceOf(nativeAd: GBNativeAd?) : Boolean {
        return nativeAd is GBFacebookNativeAd
    }

    /**
     * Slideshow style 1 uses the single-page slideshow cell indicator, while style 2 below uses
     * the second slideshow cell indicator.
     */
    override fun buildArticleSlideshow1Indicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListSlideshowCell1PageAdsIndicator(nativeAd)
    }

    override fun buildArticleSlideshow2Indicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListSlideshowCell2AdsIndicator(nativeAd)
    }

    override fun buildArticleVisualIndicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListVisuelsAdsIndicator(nativeAd)
    }

    override fun buildArticleGridIndicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListGridAdsIndicator(nativeAd)
    }

    override fun buildArticleClassicUneIndicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListClassicUneAdsIndicator(nativeAd)
    }

    /**
     * This builder is separate from the classic une builder above: it returns the
     * ClassicUneHeadline indicator, not the plain ClassicUne one.
     */
    override fun buildArticleUneHeadlineIndicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListClassicUneHeadlineAdsIndicator(nativeAd)
    }

    /**
     * The une grid builders 1 and 2 each return the indicator with the same number.
     */
    override fun buildArticleUneGrid1Indicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListUneGrid1AdsIndicator(nativeAd)
    }

    override fun buildArticleUneGrid2Indicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListUneGrid2AdsIndicator(nativeAd)
    }

    /**
     * The plain classic style has its own indicator, distinct from both classic une variants.
     */
    override fun buildArticleClassicIndicator(nativeAd: GBFacebookNativeAd?) : GBRecyclerViewIndicator<*, *, *> {
        return ArticleListClassicAdsIndicator(nativeAd)
    }

    /**
     * The left-image and right-image checkerboard cells each have their own indicator, so swapping
     * these two builders would give each side the wrong indicator.
     */
    override fun buildArticleCheckerboardLeftImageIndicator(nativeAd: GBFacebookNativeAd?): GBRecyclerViewIndicator<*, *, *> {
        return ArticleListCheckerboardLeftImageAdsIndicator(nativeAd)
    }

    override fun buildArticleCheckerboardRightImageIndicator(nativeAd: GBFacebookNativeAd?): GBRecyclerViewIndicator<*, *, *> {
        return ArticleListCheckerboardRightImageAdsIndicator(nativeAd)
    }
}
