package com.obvizo.v2.ad.facebook.core

import android.os.Looper
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.obvizo.redux.waitFor
import com.obvizo.v2.ads.activity
import com.obvizo.v2.ads.field
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager
import com.obvizo.v2.modules.ads.data.GBNativeAd
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FacebookNativeAdsManagerTest {

    /**
     * Each retry replaces the handler, so comparing handler identity shows whether a new attempt
     * was made.
     */
    private fun handler() = GBFacebookAdModuleManager.getInstance().bridgeImplementation.adHandler as FacebookHandler?

    /** The handler's ad once the UI thread has made it (the SDK loads nothing in this host). */
    private fun requested(previous: FacebookHandler?): Pair<FacebookHandler, NativeAd> {
        // Waits for a new handler whose ad already exists, so a retry is seen only after its ad
        // has been made.
        waitFor { handler() !== previous && handler()?.field<NativeAd?>("mNativeAd") != null }
        return handler()!! to handler()!!.field("mNativeAd")
    }

    @Test
    fun nativeAdsRequestedRetriedAndDelivered() {
        val activity = activity()
        val before = handler()
        val ads = mutableListOf<GBNativeAd>()
        var onMainThread = false
        val manager = FacebookNativeAdsManager(activity, AdsManagerListener {
            ads += it
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
        })
        var (handler, nativeAd) = requested(before)

        // a newer request (refresh) makes callbacks for the older ad ignored
        manager.refreshBanner(activity)
        waitFor { handler.field<NativeAd>("mNativeAd") !== nativeAd }
        // The load of the older ad is ignored. Only the load of the current ad is delivered.
        handler.onAdLoaded(nativeAd)
        handler.onAdLoaded(handler.field<NativeAd>("mNativeAd"))
        waitFor { ads.isNotEmpty() }
        assertTrue(onMainThread)
        val ad = ads.single() as GBFacebookNativeAd
        assertEquals("facebook", ad.type)
        assertEquals(3, ad.index)  // the settings' Facebook item

        // failures are retried: three attempts in all; codes from 6000 are not failures
        handler.onError(handler.field("mNativeAd"), AdError(6001, "no media"))
        // The pause gives a retry time to start. Finding the same handler afterwards shows that
        // code 6001 started none.
        Thread.sleep(100)
        assertSame(handler, handler())
        // The network error starts the first retry, and the null error below starts the second.
        handler.onError(handler.field("mNativeAd"), AdError(AdError.NETWORK_ERROR_CODE, "offline"))
        handler = requested(handler).first
        handler.onError(handler.field("mNativeAd"), null)
        handler = requested(handler).first
        nativeAd = handler.field("mNativeAd")
        // This third failure uses up the attempts. The sleep and the empty wait give a retry time
        // to appear, and none does.
        handler.onError(nativeAd, AdError(AdError.NO_FILL_ERROR_CODE, "no fill"))
        Thread.sleep(100)
        waitFor { true }
        assertSame(handler, handler())

        // once the retries are spent, a refresh asks again
        manager.refreshBanner(activity)
        waitFor { handler.field<NativeAd>("mNativeAd") !== nativeAd }
    }
}
