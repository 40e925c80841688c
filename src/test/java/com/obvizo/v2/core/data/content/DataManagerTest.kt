/*
 * Checks the shared DataManager against a local content server started before each test. load
 * fills the source's request template with a sort value, calls getItems and blocks until the
 * callback, which must run on the main thread, hands back a container. One test compares item
 * order and thumbnail URLs for two sort targets. The other shows that a repeated successful
 * request returns the very same container unless useCache is false, while a failed request yields
 * a new container each time.
 */
package com.obvizo.v2.core.data.content

import android.os.Looper
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.common.utils.GBContentSource
import com.obvizo.v2.data.Settings
import contentserver.ContentServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DataManagerTest {

    private val server = Settings.getGbsettingsContentserverUrl()
    /**
     * load replaces the [SORT] token as plain text, so a sort value may carry more query
     * parameters, as "alpha&group=lyon" does.
     */
    private val source = GBContentSource(JSONObject("""{"url": "/sections/users/users?sort=[SORT]"}"""))

    @Before
    fun startContentServer() = ContentServer.start(URL(server).port)

    /** Loads as the users list does and waits for the items handed on the main thread. */
    private fun load(sort: String, useCache: Boolean = true): IDataManager.ItemsContainer {
        var container: IDataManager.ItemsContainer? = null
        DataManager.instance().getItems({
            assertSame(Looper.getMainLooper().thread, Thread.currentThread())
            container = it
        }, source.requestString.replace("[SORT]", sort), "users", -1, sort, useCache, false, true, false, true)
        // waitFor polls until the callback has stored a container, which the non-null assertion
        // below relies on.
        waitFor { container != null }
        return container!!
    }

    @Test
    fun getItems_loadsTheSectionsUsersSortedByEachTarget() {
        val alpha = load("alpha")
        assertTrue(alpha.isSuccessful)
        assertEquals(listOf("Adam Petit", "Bruno Roux", "Chloé Martin", "Diane Faure"), alpha.items.map { it.title })
        val recent = load("recent").items
        assertEquals(listOf("u2", "u4", "u1", "u3"), recent.map { it.id })
        // Thumbnails come back as absolute URLs under the content server's base URL.
        assertEquals("$server/images/u2.png", recent[0].thumbUrl)
    }

    @Test
    fun getItems_loadKeepsTheAnswerRefreshLoadsAgainFailuresHandNothing() {
        val first = load("alpha&group=lyon")
        // assertSame checks identity: the second identical load hands back the kept object, not
        // just equal content.
        assertSame(first, load("alpha&group=lyon"))
        val refreshed = load("alpha&group=lyon", useCache = false)
        assertNotSame(first, refreshed)
        assertEquals(first.items.map { it.id }, refreshed.items.map { it.id })

        val failed = load("nosuchtarget")
        assertFalse(failed.isSuccessful)
        // A failed load still calls back, with isSuccessful false and an empty item list.
        assertTrue(failed.items.isEmpty())
        assertNotSame(failed, load("nosuchtarget"))  // a failure is not kept
    }
}
