/*
 * Checks that StatsManager's external statistics reach each provider only when the settings enable
 * it. Settings are injected by writing the parsed settings.json plus extra groups into Settings'
 * private static cache, then calling initExternalProviders so the providers read them again.
 * tearDown clears that cache, the FirebaseStatsManager instance and Countly, so each test starts
 * unconfigured. Firebase calls are captured by ShadowFirebaseAnalytics, Countly requests by a
 * local HTTP server, and FlurryAgent, Tracker and AdWordsConversionReporter keep what they receive
 * in static lists. Those lists outlive each test, so tests note their sizes first and compare only
 * what was added.
 */
package com.obvizo.v2.externalstats

import android.location.Location
import android.os.Bundle
import com.atinternet.tracker.Tracker
import com.flurry.android.FlurryAgent
import com.google.ads.conversiontracking.AdWordsConversionReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.data.commerce.models.GBProduct
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.data.stats.StatsManager.SharedStatsItem
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.sun.net.httpserver.HttpServer
import ly.count.android.sdk.Countly
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records what the app hands to Firebase analytics. The SDK's own pipeline is one per test JVM, started by
 * whichever test touches it first, and drops every event if that test's app had no INTERNET permission.
 */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    /**
     * Replaces FirebaseAnalytics.logEvent. Each call is stored as the event name followed by its
     * parameters sorted by key, e.g. "search {search_term=jazz}", the form every Firebase
     * assertion compares.
     */
    @Implementation
    fun logEvent(name: String, params: Bundle) {
        logged += name + " " + params.keySet().sorted().associateWith { params.get(it) }
    }

    companion object {
        /**
         * Static, so it outlives each test. It is cleared when each ExternalStatsTest instance is
         * created.
         */
        val logged = mutableListOf<String>()
    }
}

/**
 * instrumentedPackages lets Robolectric apply the shadow to the Firebase analytics classes, which
 * are outside the Android framework.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.google.firebase.analytics"], shadows = [ShadowFirebaseAnalytics::class])
class ExternalStatsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val stats get() = StatsManager.getInstance().externalStats
    /**
     * mSettings is static, hence the null receiver when it is set.
     */
    private val cachedSettings = Settings::class.java.getDeclaredField("mSettings").apply { isAccessible = true }
    /**
     * JUnit creates a new instance per test, so the capture list starts empty in every test.
     */
    private val firebase = ShadowFirebaseAnalytics.logged.apply { clear() }

    /** The shipped settings with these groups put in, read again by the providers. */
    private fun settings(vararg groups: Pair<String, Any>) {
        // Replacing the cached object makes later Settings reads see the shipped settings plus
        // these groups. initExternalProviders must follow so the providers pick them up.
        cachedSettings.set(null, JSONObject(app.assets.open("settings.json").reader().readText()).apply { groups.forEach { put(it.first, it.second) } })
        stats.initExternalProviders()
    }

    /** The tests' real-looking google_app_id (values-b+qaa). */
    private fun firebaseOn() {
        // Qualifiers affect only later resource lookups, so the providers are initialised again to
        // read the app id.
        RuntimeEnvironment.setQualifiers("+b+qaa")
        stats.initExternalProviders()
    }

    @After
    fun tearDown() {  // as a new process: settings read again, Firebase and Countly not started
        cachedSettings.set(null, null)
        FirebaseStatsManager::class.java.getDeclaredField("mFirebaseAnalytics").apply { isAccessible = true }.set(null, null)
        // Halting Countly resets its shared instance, so the next test starts it anew.
        Countly.sharedInstance().halt()
    }

    @Test
    fun appEventReachesProviders() {
        settings("flurry" to "FLURRY", "attag" to JSONObject("""{"log":"logc1","site":"551"}"""))
        StatsManager.getInstance().trackEvent("section", "Refreshed", "Users")
        assertEquals("section {Refreshed=Users}", FlurryAgent.getEvents().last())
        // Chapters are joined before the name with "::". Category section, action Refreshed and
        // label Users give section::Refreshed::Users, sent as a touch to log logc1 and site 551.
        assertEquals("logc1/551 p=section::Refreshed::Users&touch", Tracker.getSentHits().last())
    }

    @Test
    fun fanOutToEveryProviderAndFirebaseOnlyEvents() {
        val countly = CopyOnWriteArrayList<String>()
        // Port 0 lets the system choose a free port, which is then written into the countly
        // serverurl.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                countly += URLDecoder.decode(exchange.requestURI.rawQuery + exchange.requestBody.reader().readText(), "UTF-8")
                val answer = """{"result":"Success"}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        try {
            // firebaseOn comes first because settings calls initExternalProviders again, so both
            // the app id and the provider groups are in force.
            firebaseOn()
            settings("flurry" to "FLURRY", "attag" to JSONObject("""{"log":"logc1","site":"551"}"""),
                "googleconversion" to JSONObject("""{"id":"AW-1","pagesviewsandroid":"views"}"""),
                "countly" to JSONObject("""{"appkey":"KEY","serverurl":"http://localhost:${server.address.port}"}"""))
            val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup()
            // Counts are taken after the activity is set up, so the drops below exclude anything
            // sent during its setup.
            val flurryEvents = FlurryAgent.getEvents().size
            val hits = Tracker.getSentHits().size
            val conversions = AdWordsConversionReporter.getReportedConversions().size

            stats.trackEventExternalStats("Music", "Play", "Jazz")
            stats.trackSharingExternalStats(SharedStatsItem("song", "42", "Jazz", "mail"))
            stats.trackPageView("Home")
            stats.trackLocation(Location("gps").apply { latitude = 48.5; longitude = 2.25 })
            stats.trackLogin("mail")
            stats.trackSearch("jazz")
            stats.trackSignUp("mail")
            // Firebase gets no page view and no location. The share becomes a share event with
            // content type, id, name and method.
            assertEquals(listOf("Music {action=Play, label=Jazz}", "share {content_type=song, item_id=42, item_name=Jazz, method=mail}",
                "login {method=mail}", "search {search_term=jazz}", "sign_up {method=mail}"), firebase)
            // Flurry gets only the generic event and the share, logged as item with Shared mapped
            // to the item name. Page view, location, login, search and sign-up add no Flurry
            // event.
            assertEquals(listOf("Music {Play=Jazz}", "item {Shared=Jazz}"), FlurryAgent.getEvents().drop(flurryEvents))
            assertEquals(listOf("logc1/551 p=Music::Play::Jazz&touch", "logc1/551 p=Shared::song::Jazz&touch", "logc1/551 p=Home&screen"),
                Tracker.getSentHits().drop(hits))
            // Only the page view reports a conversion, using id and label from googleconversion
            // with a value of 0.00.
            assertEquals(listOf("AW-1/views 0.00"), AdWordsConversionReporter.getReportedConversions().drop(conversions))

            activity.stop()  // Countly's session ends and its events go out with the activity
            // The test waits up to 20 seconds for the end_session request before reading every
            // request received.
            waitFor(20000) { countly.any { it.contains("end_session=1") } }
            assertTrue(countly.any { it.contains("begin_session=1") } && countly.any { it.contains("location=48.5,2.25") })
            val events = countly.filter { it.contains("events=") }.flatMap { request ->
                JSONArray(request.substringAfter("events=").substringBefore("&")).let { List(it.length(), it::getJSONObject) }
            }
            assertEquals(listOf("""Music {"Play":"Jazz"}""", """item {"Shared":"Jazz"}""", "[CLY]_view Home"), events.map {
                // View events carry the screen in segmentation.name. Other events show their whole
                // segmentation object.
                it.getString("key") + " " + it.getJSONObject("segmentation").run { optString("name").ifEmpty { toString() } }
            })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun firebaseShareAndEventsOnlyWithRealAppId() {
        stats.trackSharingExternalStats(SharedStatsItem("song", "42", "Jazz", "mail"))
        // Sharing before firebaseOn leaves FirebaseStatsManager's static instance null.
        assertNull(FirebaseStatsManager.mFirebaseAnalytics)  // the placeholder id: Firebase never started

        firebaseOn()
        // Null, empty and the literal "null" fields all become Not Set, and the 101-character name
        // is cut to 100.
        stats.trackSharingExternalStats(SharedStatsItem(null, "", "n".repeat(101), "null"))
        // A null action is still sent, as the text null, and the 120-character label is cut to
        // 100.
        stats.trackEventExternalStats("Music", null, "l".repeat(120))
        stats.trackEventExternalStats("Music", "Play", null)  // no label: skipped
        settings("commerce" to JSONObject("""{"enabled":true}"""))
        // With commerce enabled the generic event is dropped, yet the search below is still sent.
        stats.trackEventExternalStats("Music", "Play", "Jazz")  // commerce mode: generic events skipped
        stats.trackSearch("jazz")
        assertEquals(listOf("share {content_type=Not Set, item_id=Not Set, item_name=${"n".repeat(100)}, method=Not Set}",
            "Music {action=null, label=${"l".repeat(100)}}", "search {search_term=jazz}"), firebase)
    }

    @Test
    fun flurrySessionAndEventsOnlyWithKey() {
        settings("flurry" to "FLURRY")
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup()
        assertTrue(FlurryAgent.isSessionActive())
        assertEquals("FLURRY", FlurryAgent.getApiKey())
        val events = FlurryAgent.getEvents().size
        val pageViews = FlurryAgent.getPageViews()
        stats.trackEventExternalStats("Music", "Play", "Jazz")
        stats.trackEventExternalStats("Music", "", "Jazz")  // no action to key the label: skipped
        stats.trackSharingExternalStats(SharedStatsItem(null, null, "Jazz", null))
        // A null page name still counts as one Flurry page view.
        stats.trackPageView(null)
        assertEquals(listOf("Music {Play=Jazz}", "item {Shared=Jazz}"), FlurryAgent.getEvents().drop(events))
        assertEquals(pageViews + 1, FlurryAgent.getPageViews())
        activity.stop()
        assertFalse(FlurryAgent.isSessionActive())

        // With no groups the Flurry key is gone, so a new activity opens no session and the counts
        // stay put. events + 2 is the two events from the first part.
        settings()
        Robolectric.buildActivity(CompanionAppActivity::class.java).setup()
        stats.trackEventExternalStats("Music", "Play", "Jazz")
        stats.trackPageView("Home")
        assertFalse(FlurryAgent.isSessionActive())
        assertEquals(events + 2, FlurryAgent.getEvents().size)
        assertEquals(pageViews + 1, FlurryAgent.getPageViews())
    }

    @Test
    fun conversionsOnlyWithBothIds() {
        val conversions = AdWordsConversionReporter.getReportedConversions().size
        // Only the third settings has both id and pagesviewsandroid. Of the loop's views only that
        // one reports, and the News view under the same settings reports again: two conversions.
        for (ids in listOf("""{"id":"AW-1"}""", """{"pagesviewsandroid":"views"}""", """{"id":"AW-1","pagesviewsandroid":"views"}""")) {
            settings("googleconversion" to JSONObject(ids))
            stats.trackPageView("Home")
        }
        stats.trackPageView("News")
        assertEquals(listOf("AW-1/views 0.00", "AW-1/views 0.00"), AdWordsConversionReporter.getReportedConversions().drop(conversions))
    }

    @Test
    fun cartEvents() {
        firebaseOn()
        val commerce = JSONObject("""{"enabled":true,"currency":"EUR","sectionids":{"c1":"shop","c2":"news"}}""")
        val sections = JSONObject("""{"shop":{"title":"Shoes"}}""")
        settings("commerce" to commerce, "sections" to sections)
        // The variant's first collection picks the section. c1 maps to shop, titled Shoes. c2 maps
        // to news, which has no entry in sections.
        fun variant(collection: String) = GBVariant(JSONObject("""{"id":"v1","price":"2.5","selected_options":[{"name":"Size","value":"42"},{"name":"Color","value":"Red"}]}"""),
            GBProduct(JSONObject("""{"id":"p1","title":"Boot","collections":["$collection","c1"]}""")))
        val cart = stats.commerceFirebaseStatsManager

        cart.trackCartEvent(variant("c1"), 3, BagActionType.ADD)
        // value is quantity times price: -2 gives remove_from_cart with quantity 2 and value 2 ×
        // 2.5 = 5.0.
        cart.trackCartEvent(variant("c1"), -2, BagActionType.UPDATE_QUANTITY)  // a negative quantity is a removal
        // A zero quantity sends nothing, as the expected list shows.
        cart.trackCartEvent(variant("c1"), 0, BagActionType.UPDATE_QUANTITY)
        cart.trackCartEvent(variant("c1"), 1, BagActionType.REMOVE)
        // Neither this call nor the null variant below appears in the expected list.
        cart.trackCartEvent(variant("c2"), 1, BagActionType.ADD)  // its first collection's section has no title
        cart.trackCartEvent(null, 1, BagActionType.ADD)
        // put changes commerce in place. With an empty currency the event is sent with $ as its
        // currency.
        settings("commerce" to commerce.put("currency", ""), "sections" to sections)
        cart.trackCartEvent(variant("c1"), 1, BagActionType.ADD)
        settings("commerce" to commerce.put("enabled", false), "sections" to sections)
        cart.trackCartEvent(variant("c1"), 1, BagActionType.ADD)  // the commerce module off: nothing
        val item = "item_category=Shoes, item_id=p1, item_name=Boot, item_variant=42 / Red, price=2.5"
        // 3 × 2.5 gives value 7.5. item_variant joins the option values with " / ".
        assertEquals(listOf("add_to_cart {currency=EUR, $item, quantity=3, value=7.5}", "remove_from_cart {currency=EUR, $item, quantity=2, value=5.0}",
            "remove_from_cart {currency=EUR, $item, quantity=1, value=2.5}", "add_to_cart {currency=$, $item, quantity=1, value=2.5}"), firebase)
    }
}
