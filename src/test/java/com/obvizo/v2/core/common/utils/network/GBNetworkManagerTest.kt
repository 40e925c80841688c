/*
 * Checks GBNetworkManager against the local ContentServer. While the companion app state is on,
 * requests and responses are dispatched to NetworkStoreManagement and appear in
 * CompanionAppStore's action list; while it is off, nothing new is recorded. A second test
 * performs a request in the debug build and reads the raw response. Because the stores receive
 * actions from IO threads, the tests wait on recorded actions and let queued main-looper work run
 * before reading state.
 */
package com.obvizo.v2.core.common.utils.network

import android.os.Looper
import com.obvizo.dwsa.BuildConfig
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.store.CompanionAppAction.SetCompanionAppStateAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.dispatchSynch
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.store.NetworkStoreManagement
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestType
import com.obvizo.v2.data.Settings
import com.obvizo.v2.testing.EspressoIdlingResource
import com.obvizo.v2.testing.GBTestingManager
import contentserver.ContentServer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GBNetworkManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = Settings.getGbsettingsContentserverUrl()

    @Before
    fun startContentServerAndStores() {
        ContentServer.start(URL(server).port)
        // the stores post their first state when first used: it must land before the test ends
        waitFor { NetworkStoreManagement.getStateData() != null && CompanionAppStore.getStateData() != null }
    }

    private fun companionApp(on: Boolean) {
        // The action is dispatched at once, then the test waits until the controller reports the
        // new state.
        dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(on, app))
        waitFor { CompanionAppController.isCompanionAppEnabled() == on }
    }

    /**
     * Recorded NetworkStoreManagement actions with one name whose payload text contains the URL.
     */
    private fun recorded(name: String, url: String) = CompanionAppStore.getStateData()!!.actionList
        .filter { it.mStoreID == "NetworkStoreManagement" && it.mActionName == name && url in it.mPayload }

    /** Lets any action still dispatched on the IO threads reach the stores. */
    private fun settle() = repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun requestsAndResponsesAreRecordedOnlyWhileTheCompanionAppIsOn() {
        val users = "$server/sections/users/users?sort=alpha"
        val image = "$server/images/u1.png"
        companionApp(true)
        GBNetworkManager.doGet(image)
        GBNetworkManager.doGet(users)
        // The two requests can finish in either order, so the wait covers a record of each.
        waitFor { recorded("PostResponse", users).isNotEmpty() && recorded("DoRequest", image).isNotEmpty() }
        settle()
        val state = NetworkStoreManagement.getStateData()!!
        assertEquals(RequestType.GET, state.request.type)
        assertEquals(users, state.response.url)
        assertEquals(200, state.response.httpCode)
        // Header values are lists, so the whole single-element list is looked for.
        assertTrue(state.response.headers!!.values.contains(listOf("application/json")))
        assertTrue(recorded("DoRequest", users).isNotEmpty())
        assertTrue(recorded("PostResponse", image).isEmpty())  // image answers are not recorded

        companionApp(false)
        val recent = "$server/sections/users/users?sort=recent"
        GBNetworkManager.doGet(recent)
        settle()
        // The network store still holds the very same state object, and the new request left no
        // record.
        assertSame(state, NetworkStoreManagement.getStateData())
        assertTrue(recorded("DoRequest", recent).isEmpty())
    }

    @Test
    fun inTheAppsBuildTypeRequestsPassThroughUnchanged() {
        val users = "$server/sections/users/users?sort=alpha"
        assertEquals("debug", BuildConfig.BUILD_TYPE)
        // With no interceptor result for this URL, doGet performs the real request.
        assertNull(GBTestingManager.onNetworkRequestExecutedHTTPResultInterceptor(users))
        val result = GBNetworkManager.doGet(users)
        // The idling resource is idle again once doGet has returned.
        assertTrue(EspressoIdlingResource.countingIdlingResource.isIdleNow)
        // The body is left unread in the result; the content is read from downloadStream instead.
        assertNull(result.getBody())
        assertEquals("application/json", result.getHeader("CONTENT-TYPE")[0])
        assertTrue(Utils.getTextFromStream(result.downloadStream).startsWith("{\"items\":[{\"id\":\"u2\""))
    }
}
