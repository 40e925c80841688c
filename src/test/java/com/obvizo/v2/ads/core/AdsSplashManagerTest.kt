/*
 * Checks how AdsSplashManager walks the ads strategy at launch. launch() clears the cached
 * settings and strategy, writes a new strategy array and the interstitial-at-launch flag into the
 * ads settings group, and starts a manager with a counting listener. The cases show that a
 * strategy whose items all fail reports one failure, not one per item, and that the internal
 * splash image is shown and closed by a tap. Without the launch flag the other items are skipped
 * and the run ends in one failure, and an item whose module bridge is missing fails and hands over
 * to the next.
 */
package com.obvizo.v2.ads.core

import android.view.View
import android.widget.ImageView
import com.obvizo.redux.waitFor
import com.obvizo.v2.ad.internal.core.InternalSplashHandler
import com.obvizo.v2.ads.activity
import com.obvizo.v2.ads.module.ads.AdModuleManager
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager
import com.obvizo.v2.ads.resetAds
import com.obvizo.v2.ads.settingsGroup
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsSplashManagerTest {

    private class Listener : AdsSplashManagerListener {
        var failed = 0
        var closed = 0
        var splash: View? = null
        var handler: AbstractAdHandler? = null
        override fun onSplashFailed() { failed++ }
        override fun onSplashExists(view: View?, success: Boolean, isFullScreen: Boolean, handler: AbstractAdHandler?) {
            splash = view; this.handler = handler
        }
        override fun onClosedAd() { closed++ }
    }

    private fun launch(atLaunch: Boolean, vararg items: String): Listener {
        // resetAds must run before settingsGroup so that the edits land in freshly loaded settings
        // and the strategy is rebuilt from them.
        resetAds()
        settingsGroup("ads").put("interstitialAtLaunch", atLaunch).put("strategy", JSONArray(items.map { org.json.JSONObject(it) }))
        return Listener().also { AdsSplashManager(activity(), it).initManager() }
    }

    @After
    fun tearDown() = resetAds()

    @Test
    fun launchSplashWalksTheStrategy() {
        val internal = """{"type":"internal","image":"splash2x"}"""
        val facebook = """{"type":"facebook","placementId":"p"}"""
        // each item fails in turn (no image, no interstitial ids, Facebook has no splash): one failure
        val all = launch(true, """{"type":"internal","image":"none"}""", """{"type":"dfp"}""", """{"type":"admob"}""", facebook)
        waitFor { all.failed > 0 }
        // Sleeping and then checking again gives a late second failure time to arrive; exactly one
        // is allowed.
        Thread.sleep(200)
        waitFor { true }
        assertEquals(1, all.failed)

        // the app's own splash is shown, and closed by a tap
        val shown = launch(true, internal, facebook)
        waitFor { shown.splash != null }
        assertTrue(shown.handler is InternalSplashHandler)
        assertNotNull((shown.splash as ImageView).drawable)
        // A tap on the image closes the splash: one close and no failure.
        shown.splash!!.performClick()
        assertEquals(1, shown.closed)
        assertEquals(0, shown.failed)

        // without "interstitial at launch" the internal, DFP and AdMob items are skipped (else they'd load)
        val skipped = launch(false, internal, """{"type":"dfp","splashscreenPublisherId":"u"}""",
            """{"type":"admob","splashscreenPublisherId":"u"}""", facebook)
        waitFor { skipped.failed == 1 }
        assertNull(skipped.splash)

        // an item whose module is not in the app fails, and the next one is tried
        val bridge = AdModuleManager::class.java.getDeclaredField("mBridge").apply { isAccessible = true }
        val module = GBInternalAdModuleManager.getInstance()
        val kept = bridge.get(module)
        // Nulling the bridge makes the internal module look absent, and the finally block puts it
        // back so that later code sees the real bridge.
        bridge.set(module, null)
        try {
            val missing = launch(true, internal, facebook)
            waitFor { missing.failed == 1 }
            assertNull(missing.splash)
        } finally {
            bridge.set(module, kept)
        }
    }
}
