/*
 * Drives the users list pages end to end under Robolectric. host puts a UsersListPagerAdapter into
 * a ViewPager of a fresh activity, selects a tab and a page, idles the main looper and returns the
 * single resumed list fragment. checkPage then waits for the rows and compares the shown names and
 * the listener's record. It triggers a refresh and checks that one more Refreshed event reached
 * the stats database and that the same load was delivered again. Last, it clicks the second row
 * and builds the detail screen from the started intent. mapPoints belongs to each test instance,
 * so its expected sizes count loads from the start of the test.
 */
package com.obvizo.v2.core.users.v1.list.fragments

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.obvizo.dwsa.R
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.users.v1.detail.activities.UserDetailActivity
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.TemplateType
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UsersListFragmentsTest {

    private val server = Settings.getGbsettingsContentserverUrl()
    /** What the map listener received: (names, subsection index, sorting target). */
    private val mapPoints = mutableListOf<Triple<List<String>, Int, String>>()

    @Before
    fun startContentServer() = ContentServer.start(URL(server).port)

    /** Hosts the section's pager in an activity, as a section screen does, on the tab and page given. */
    private fun host(sectionId: String, template: TemplateType, tab: Int, page: Int): AbsBaseListFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Fragment pages are added to their container by view id, so the pager needs a unique one.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        val adapter = UsersListPagerAdapter(activity.supportFragmentManager, sectionId, template) { list, id, sorting ->
            mapPoints += Triple(list.map { it.title }, id, sorting)
        }
        // The tab is set before the adapter is attached, so the first pages are built for that
        // subsection.
        adapter.refreshPagerWithTabs(tab)
        pager.adapter = adapter
        pager.currentItem = page
        // Idling runs the pending fragment transactions. single then fails if no page, or more
        // than one page, is resumed.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.map { it as AbsBaseListFragment }.single { it.isResumed }
    }

    /**
     * The fragment's root view is a SwipeRefreshLayout, and the list is its first GBRecyclerView
     * child.
     */
    private val AbsBaseListFragment.list get() = (requireView() as SwipeRefreshLayout).children.first { it is GBRecyclerView } as GBRecyclerView

    /**
     * Reads only the rows laid out as children, in their on-screen order.
     */
    private fun AbsBaseListFragment.shownNames() = list.let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.user_cell_name).text.toString() } }

    private fun refreshedEvents(sectionId: String): Long {
        // Opens the stats database read-only and counts Refreshed events labelled with the
        // section's title from Settings.
        val db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(StatsManager.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use { DatabaseUtils.queryNumEntries(it, "events", "action = 'Refreshed' AND label = ?", arrayOf(Settings.getGbsettingsSectionsTitle(sectionId))) }
    }

    /** Shows the users, refreshes, opens the second user; the map listener gets each load. */
    private fun checkPage(page: AbsBaseListFragment, sectionId: String, names: List<String>, subsection: Int, sorting: String, thumb: String) {
        waitFor { page.list.childCount == names.size }
        assertEquals(names, page.shownNames())
        // Exactly one load so far: the names, the subsection index and the sorting target that the
        // listener received.
        assertEquals(listOf(Triple(names, subsection, sorting)), mapPoints)

        val refreshes = refreshedEvents(sectionId)
        // a pull shows the spinner, then calls onRefresh once its animation ends (Robolectric draws no frames)
        val swipe = page.requireView() as SwipeRefreshLayout
        swipe.isRefreshing = true
        page.onRefresh()
        waitFor { mapPoints.size == 2 }
        // One more Refreshed event means the refresh was tracked under the section's title.
        assertEquals(refreshes + 1, refreshedEvents(sectionId))
        // The second load must match the first entry exactly, and the spinner must be off when it
        // ends.
        assertEquals(mapPoints[0], mapPoints[1])
        assertFalse(swipe.isRefreshing)

        page.list.getChildAt(1).performClick()
        // The row click starts UserDetailActivity. Its intent is replayed to build that screen,
        // whose picture view holds the thumbnail URL as its tag.
        val detail = shadowOf(page.requireActivity()).nextStartedActivity
        val screen = Robolectric.buildActivity(UserDetailActivity::class.java, detail).setup().get()
        assertEquals(names[1], screen.findViewById<TextView>(R.id.user_detail_name).text)
        assertEquals("$server/images/$thumb.png", screen.findViewById<ImageView>(R.id.user_detail_picture).tag)
    }

    @Test
    fun classicPageLoadsTheTabsGroupSortedRefreshesAndOpensAUser() {
        // tab Lyon and Marseille (lyon,marseille), page "recent": newest first
        val page = host("users", TemplateType.USER_LIST_CLASSIC, 1, 1)
        assertEquals(UsersListClassicFragment::class.java, page.javaClass)
        // On tab 1 the subsection index is 1, and recent order gives Adam Petit, Diane Faure,
        // Bruno Roux. The clicked second row is therefore Diane Faure, with thumbnail u4.
        checkPage(page, "users", listOf("Adam Petit", "Diane Faure", "Bruno Roux"), 1, "recent", "u4")
    }

    @Test
    fun gridPageLoadsTheSubsectionSortedRefreshesAndOpensAUser() {
        // page Paris of "newmembers", sorted recent
        val page = host("newmembers", TemplateType.USER_LIST_GRID, 0, 0)
        assertEquals(UsersListGridFragment::class.java, page.javaClass)
        checkPage(page, "newmembers", listOf("Chloé Martin", "Bruno Roux"), 0, "recent", "u3")
    }

    @Test
    fun aPageWhoseContentSourceIsInvalidLoadsNothing() {
        val page = host("nosuchsection", TemplateType.USER_LIST_CLASSIC, 0, 0)
        // With no callback to wait for, the test gives background work 200 ms, then idles the
        // looper to run anything posted, before checking that nothing was shown or sent to the
        // listener.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, page.list.childCount)
        assertEquals(emptyList<Any>(), mapPoints)
    }
}
