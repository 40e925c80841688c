/*
 * Builds every article-list ad indicator from FacebookNativeAdsIndicatorFactory for one Facebook
 * native ad, binds each into a real cell and checks what the cell shows. bind() creates the cell
 * view, inits it with the "news" UI parameters and then refreshes it at position 0, in that order.
 * Every layout must show the advertiser name, the call to action and an AdOptionsView in the
 * choices container. The checkerboard-right layout must also place the media after the text, and a
 * null ad must hide the cell.
 */
package com.obvizo.v2.ad.facebook.module

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAd
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.ad.facebook.core.FacebookNativeAdFactory
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.*
import com.obvizo.v2.ads.activity
import com.obvizo.v2.modules.ads.data.GBNativeAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FacebookNativeAdsIndicatorFactoryTest {

    @Suppress("UNCHECKED_CAST")
    private fun bind(indicator: GBRecyclerViewIndicator<*, *, *>, activity: android.app.Activity): View {
        // Methods cannot be called on the wildcard type with concrete arguments, so the indicator
        // is cast to concrete type parameters, which is the unchecked cast the suppression covers.
        val i = indicator as GBRecyclerViewIndicator<View, Any?, com.obvizo.recyclerindicator.BaseUIParameters>
        val holder = GBRecyclerViewHolder(i.getViewCell(activity, null))
        i.initCell(holder, i.getUIParameters("news"))
        i.refreshCell(holder, null, i.getUIParameters("news"), 0, 0)
        return holder.itemView
    }

    @Test
    fun eachLayoutShowsTheAdInItsCell() {
        val activity = activity()
        val ad = FacebookNativeAdFactory.createGBNativeAd(NativeAd(activity, "placement"), 2) as GBFacebookNativeAd
        ad.advertiserName = "Acme Kitchens"
        ad.sponsoredTranslation = "Sponsored"
        ad.callToAction = "Install"
        val factory = FacebookNativeAdsIndicatorFactory()
        // The factory accepts the Facebook ad and rejects a plain GBNativeAd.
        assertTrue(factory.isObjectInstanceOf(ad))
        assertFalse(factory.isObjectInstanceOf(GBNativeAd()))

        // Each builder's result is paired with the exact class it must return; the loop compares
        // classes for identity, so a subclass would fail.
        val built = mapOf(
            factory.buildArticleSlideshow1Indicator(ad) to ArticleListSlideshowCell1PageAdsIndicator::class,
            factory.buildArticleSlideshow2Indicator(ad) to ArticleListSlideshowCell2AdsIndicator::class,
            factory.buildArticleVisualIndicator(ad) to ArticleListVisuelsAdsIndicator::class,
            factory.buildArticleGridIndicator(ad) to ArticleListGridAdsIndicator::class,
            factory.buildArticleClassicUneIndicator(ad) to ArticleListClassicUneAdsIndicator::class,
            factory.buildArticleUneHeadlineIndicator(ad) to ArticleListClassicUneHeadlineAdsIndicator::class,
            factory.buildArticleUneGrid1Indicator(ad) to ArticleListUneGrid1AdsIndicator::class,
            factory.buildArticleUneGrid2Indicator(ad) to ArticleListUneGrid2AdsIndicator::class,
            factory.buildArticleClassicIndicator(ad) to ArticleListClassicAdsIndicator::class,
            factory.buildArticleCheckerboardLeftImageIndicator(ad) to ArticleListCheckerboardLeftImageAdsIndicator::class,
            factory.buildArticleCheckerboardRightImageIndicator(ad) to ArticleListCheckerboardRightImageAdsIndicator::class)
        for ((indicator, type) in built) {
            assertEquals(type, indicator::class)
            // The factory must hand the indicator the same ad instance, not a copy.
            assertSame(ad, indicator.objectData)
            val cell = bind(indicator, activity)
            assertEquals("Acme Kitchens", cell.findViewById<TextView>(R.id.native_ad_advertiser).text.toString())
            assertEquals("Install", cell.findViewById<TextView>(R.id.native_ad_call_to_action).text.toString())
            assertTrue(cell.findViewById<LinearLayout>(R.id.native_ad_choices).getChildAt(0) is AdOptionsView)
        }
        // checkerboard right puts the media after the text
        val right = bind(factory.buildArticleCheckerboardRightImageIndicator(ad), activity)
        // The root's first child is the row, and index 1 is its second slot, so the media comes
        // after the text block.
        assertEquals(R.id.native_ad_media, ((right as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).id)

        // A null ad yields a cell set to GONE, so it takes no space in the list.
        assertEquals(View.GONE, bind(factory.buildArticleGridIndicator(null), activity).visibility)
    }
}
