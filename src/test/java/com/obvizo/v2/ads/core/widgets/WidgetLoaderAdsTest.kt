/*
 * Checks that the ad widget loaders turn a loaded banner into one widget item for the listener,
 * and that the item's indicator centres that banner in its cell. The load helper builds the widget
 * items, waits for the loader's adHandler to hold its mAdView, tells that view's ad listener the
 * ad loaded, and returns the view. Each list the listener receives is appended to refreshed, so
 * its size shows how many loads delivered an item.
 */
package com.obvizo.v2.ads.core.widgets

import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.redux.waitFor
import com.obvizo.v2.ad.admob.core.widgets.WidgetLoaderAdmob
import com.obvizo.v2.ad.admob.core.widgets.WidgetLoaderDfp
import com.obvizo.v2.ads.activity
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds
import com.obvizo.v2.ads.core.widgets.indicators.GBWidgetAdsIndicator
import com.obvizo.v2.ads.core.widgets.view.WAdsCell
import com.obvizo.v2.ads.field
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetLoaderAdsTest {

    private val activity = activity()
    private val refreshed = mutableListOf<List<GBWidgetItem>>()
    /**
     * Keeps each delivered item list; the first callback argument is ignored.
     */
    private val listener = WidgetLoader.WidgetLoaderListener { _, items -> refreshed += items }

    /** Builds the widget, waits for its banner request and lets the banner load. */
    private fun <V : View> load(loader: WidgetLoaderAds): V {
        loader.buildGBWidgetItems()
        // mAdView is read only after waitFor sees it non-null, since the banner may not exist yet
        // when buildGBWidgetItems returns.
        waitFor { loader.adHandler.field<View?>("mAdView") != null }
        val adView: V = loader.adHandler.field("mAdView")
        (adView as? AdView)?.adListener?.onAdLoaded() ?: (adView as PublisherAdView).adListener.onAdLoaded()
        waitFor { true }
        return adView
    }

    @Test
    fun bannerBecomesOneCentredWidgetItem() {
        // format 2: the rectangle slot, with the strategy's AdMob item
        val rectangle = load<AdView>(WidgetLoaderAdmob(activity, "homeMiddleAd", listener))
        assertEquals(AdSize.MEDIUM_RECTANGLE, rectangle.adSize)
        assertEquals("ca-app-pub-3940256099942544/6300978111", rectangle.adUnitId)
        val item = refreshed.single().single() as GBWidgetAds
        assertSame(rectangle, item.adView)
        assertEquals("homeMiddleAd", item.widgetId)

        // format 1: the banner slot, with the DFP item
        assertEquals(AdSize.BANNER, load<PublisherAdView>(WidgetLoaderDfp(activity, "homeTopAd", listener)).adSize)
        // Two deliveries so far, one per loader.
        assertEquals(2, refreshed.size)

        // the shop section shows no ads: its banner is dropped
        load<AdView>(WidgetLoaderAdmob(activity, "shopAd", listener))
        // Still two: the shopAd banner loaded, but no list was delivered.
        assertEquals(2, refreshed.size)

        // Runs the cell the way a list would: create its view, wrap it in a holder, init it, then
        // refresh it with the home parameters.
        val indicator = GBWidgetAdsIndicator(item)
        val holder = GBRecyclerViewHolder(indicator.getViewCell(activity, null))
        indicator.initCell(holder, indicator.getUIParameters("home"))
        indicator.refreshCell(holder, null, indicator.getUIParameters("home"), 0, 0)
        val cell = holder.itemView as WAdsCell
        // The banner must be a direct child of the cell's content group and carry the
        // CENTER_IN_PARENT rule.
        assertSame(cell.content, rectangle.parent)
        assertEquals(RelativeLayout.TRUE, (rectangle.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.CENTER_IN_PARENT])
        assertEquals(View.VISIBLE, cell.visibility)
    }
}
