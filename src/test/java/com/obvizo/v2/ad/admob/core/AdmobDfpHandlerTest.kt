/*
 * Exercises the AdMob and DFP handlers built through GBAdmobModuleManager's bridge, driving the ad
 * views' listeners by hand because nothing loads in this host. A recording Listener collects every
 * callback in order, and the handlers' private ad fields are read through field(). For each
 * network the test checks that a request fails at once when its unit id is empty, and that ad
 * views are built on the UI thread even when requested from another thread. It also checks their
 * unit ids and sizes, and that a late load from a replaced view still reaches the listener. The
 * AdMob test also follows the launch interstitial through its failure and close callbacks.
 */
package com.obvizo.v2.ad.admob.core

import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.obvizo.redux.waitFor
import com.obvizo.v2.ads.activity
import com.obvizo.v2.ads.core.AbsAdUserActionHandler
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem
import com.obvizo.v2.ads.field
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager
import com.obvizo.v2.modules.ads.data.GBNativeAd
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdmobDfpHandlerTest {

    /**
     * Records callback names in call order so that whole sequences can be compared; banner keeps
     * the last view delivered.
     */
    private class Listener : AdsHandlerListener {
        val heard = mutableListOf<String>()
        var banner: View? = null
        override fun didGetSplash(view: View?, success: Boolean, isFullScreen: Boolean, handler: AbstractAdHandler?) { heard += "splash" }
        override fun didClosed() { heard += "closed" }
        override fun didGetNativeAd(nativeAd: GBNativeAd?) { heard += "native" }
        override fun didFailGetBanner() { heard += "bannerFailed" }
        override fun didFailGetSplash() { heard += "splashFailed" }
        override fun didGetBanner(view: View?) { banner = view; heard += "banner" }
    }

    private val bridge = GBAdmobModuleManager.getInstance().bridgeImplementation

    @Test
    fun admobBannersAndInterstitial() {
        assertTrue(GBAdmobModuleManager.getInstance().isModuleActivated)
        val activity = activity()
        val listener = Listener()
        // The assertions below show the role of each id: the empty first id makes getBanner fail,
        // "home-unit" serves the home widgets and "splash-unit" the interstitial.
        bridge.createAdAdmob(AdmobAdItem("", "home-unit", "splash-unit"), listener)
        val handler = bridge.admobHandler as AdmobHandler

        handler.getBanner(activity)  // no list id: fails at once
        assertEquals(listOf("bannerFailed"), listener.heard)

        // The request comes from a worker thread and is joined, yet the field is still null, so
        // the view is not built on the caller's thread.
        thread { handler.getWidgetAdContent(activity, "homeRectangle") }.join()
        assertNull(handler.field<AdView?>("mAdView"))  // made on the UI thread
        waitFor { handler.field<AdView?>("mAdView") != null }
        val adView = handler.field<AdView>("mAdView")
        assertEquals("home-unit", adView.adUnitId)
        assertEquals(AdSize.MEDIUM_RECTANGLE, adView.adSize)
        // The listener is driven directly; a load that follows a failure still delivers this view
        // as the banner.
        adView.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)
        adView.adListener.onAdLoaded()
        assertSame(adView, listener.banner)
        handler.getWidgetAdContent(activity, "homeBanner")
        waitFor { handler.field<AdView>("mAdView") !== adView }
        // The expected adaptive width is the screen width in dp; for example, 822 px at density
        // 2.0 gives 411.
        val widthDp = activity.resources.displayMetrics.run { widthPixels / density }.toInt()
        assertEquals(widthDp, handler.field<AdView>("mAdView").adSize.width)  // adaptive banner
        adView.adListener.onAdLoaded()  // the first view loads after the second was requested
        assertSame(adView, listener.banner)

        // the launch splash is the interstitial: loaded, then reported by its listener
        listener.heard.clear()
        (handler as AbsAdUserActionHandler).getSplash(activity)
        waitFor { handler.field<Any?>("mInterstitial") != null }
        val interstitial = handler.field<com.google.android.gms.ads.InterstitialAd>("mInterstitial")
        assertEquals("splash-unit", interstitial.adUnitId)
        assertFalse(handler.isPreloaded)
        interstitial.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        interstitial.adListener.onAdClosed()
        assertEquals(listOf("splashFailed", "closed"), listener.heard)
    }

    @Test
    fun dfpBannersAndInterstitial() {
        val activity = activity()
        val listener = Listener()
        // The DFP item has "list-unit" for lists, an empty home id and a null splash id, and the
        // next two calls rely on the empty ids to fail at once.
        bridge.createAdDfp(DfpAdItem("list-unit", "", null), listener)
        val handler = bridge.dfpHandler as DfpHandler

        handler.getWidgetAdContent(activity, "homeBanner")  // no home id
        handler.initPreLoad(true)  // no splash id
        assertEquals(listOf("bannerFailed", "splashFailed"), listener.heard)

        thread { handler.getBanner(activity) }.join()
        waitFor { handler.field<PublisherAdView?>("mAdView") != null }
        val adView = handler.field<PublisherAdView>("mAdView")
        assertEquals("list-unit", adView.adUnitId)
        // The list banner requests exactly one size, the smart banner; single() fails if there are
        // more.
        assertEquals(AdSize.SMART_BANNER, adView.adSizes.single())
        adView.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR)
        assertEquals("bannerFailed", listener.heard.last())
        handler.getBanner(activity)
        waitFor { handler.field<PublisherAdView>("mAdView") !== adView }
        adView.adListener.onAdLoaded()  // the first view loads after the second was requested
        assertSame(adView, listener.banner)
    }
}
