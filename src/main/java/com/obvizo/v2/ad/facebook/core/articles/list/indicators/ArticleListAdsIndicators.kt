/*
 * Turns a Facebook native ad, which may be missing, into a list cell for each article list style.
 * Each subclass only picks one of three layouts. As its own class, though, it gets its own view
 * type in GBBaseRecyclerAdapter, so cells are not reused between styles even when the layout is
 * the same. All work on the cell happens in refreshCell, because it depends on the ad.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters

/**
 * Shows a Facebook native ad as a cell of an article list; the article layouts only differ in
 * where the ad's media sits, so they share three cell layouts. Without an ad the cell is hidden.
 */
open class ArticleListAdsIndicator(nativeAd: GBFacebookNativeAd?, private val layout: Int) :
    GBRecyclerViewIndicator<NativeAdLayout, GBFacebookNativeAd?, CommonListCellBaseUIParameters>(nativeAd) {

    /**
     * The layout's root must be a NativeAdLayout, or the cast fails. It is inflated unattached so
     * the RecyclerView can add it.
     */
    override fun getViewCell(context: Context, parent: ViewGroup?): NativeAdLayout =
        LayoutInflater.from(context).inflate(layout, parent, false) as NativeAdLayout

    /**
     * Nothing is set up once here, because all of the cell's content comes from the ad in
     * refreshCell.
     */
    override fun initCell(holder: GBRecyclerViewHolder<NativeAdLayout>, params: CommonListCellBaseUIParameters?) {}

    /**
     * Returns a fresh set of parameters for the section on each call; the adapter asks for one on
     * every create and every bind.
     */
    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters =
        CommonListCellBaseUIParameters().generateParameters(sectionId)

    override fun refreshCell(holder: GBRecyclerViewHolder<NativeAdLayout>, adapter: GBBaseRecyclerAdapter<*>?,
                             params: CommonListCellBaseUIParameters?, position: Int, columnPosition: Int) {
        val cell = holder.view
        val ad = objectData
        // Visibility is set before the early return. A recycled cell that showed an ad is then
        // hidden when the ad is missing, and a hidden cell is shown again when one is present.
        cell.visibility = if (ad == null) View.GONE else View.VISIBLE
        if (ad == null) return
        cell.findViewById<TextView>(R.id.native_ad_advertiser).text = ad.advertiserName
        cell.findViewById<TextView>(R.id.native_ad_sponsored).text = ad.sponsoredTranslation
        val callToAction = cell.findViewById<TextView>(R.id.native_ad_call_to_action)
        callToAction.text = ad.callToAction
        // Hands the whole cell, the call to action, the media view and the choices view to the ad
        // once the texts are filled.
        ad.registerViewForClick(cell, callToAction, cell.findViewById(R.id.native_ad_media), cell.findViewById(R.id.native_ad_choices))
    }
}

class ArticleListSlideshowCell1PageAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListSlideshowCell2AdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListVisuelsAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListGridAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListClassicUneAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListClassicUneHeadlineAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListUneGrid1AdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListUneGrid2AdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_card)
class ArticleListClassicAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_row_left)
class ArticleListCheckerboardLeftImageAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_row_left)
class ArticleListCheckerboardRightImageAdsIndicator(ad: GBFacebookNativeAd?) : ArticleListAdsIndicator(ad, R.layout.ad_native_article_row_right)
