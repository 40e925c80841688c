/*
 * Each build method takes the ad as the factory's own type T and returns the indicator for one
 * article list layout; the indicator's type parameters are left open, so callers can treat every
 * result only as a generic list indicator.
 */
package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Builds, for one ad network, the indicator that shows its native ad in each article list layout.
 */
public interface INativeAdsIndicatorsFactory<T extends GBNativeAd> {

    /**
     * Takes any GBNativeAd rather than T, so a caller holding an ad from an unknown network can
     * check it first and only then pass it, as T, to the build methods.
     */
    boolean isObjectInstanceOf(GBNativeAd nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleSlideshow1Indicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleSlideshow2Indicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleVisualIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleGridIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleClassicUneIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneHeadlineIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneGrid1Indicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneGrid2Indicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleClassicIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleCheckerboardLeftImageIndicator(T nativeAd);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleCheckerboardRightImageIndicator(T nativeAd);
}
