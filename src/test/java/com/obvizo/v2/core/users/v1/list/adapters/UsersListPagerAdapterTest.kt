/*
 * Checks how UsersListPagerAdapter turns a section into pages. A section with several sorting
 * targets gets one page per target. A section with one target gets one page per subsection. A
 * section with neither gets a single page. Every page is a fragment of the template's kind. The
 * pages helper reads the private subsection index and sorting name of AbsBaseListFragment by
 * reflection, so renaming those fields breaks it. refreshPagerWithTabs picks the subsection that
 * per-target pages show, and getItemPosition tells the pager whether its pages must be rebuilt.
 */
package com.obvizo.v2.core.users.v1.list.adapters

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.users.v1.list.fragments.UsersListClassicFragment
import com.obvizo.v2.core.users.v1.list.fragments.UsersListGridFragment
import com.obvizo.v2.data.SettingsConstants.TemplateType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsersListPagerAdapterTest {

    private val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager

    /** Each page as (kind, subsection index, sorting target). */
    private fun UsersListPagerAdapter.pages() = (0 until count).map { getItem(it) }.map { page ->
        fun field(name: String) = AbsBaseListFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(page)
        Triple(page.javaClass, field("mSubsectionIndex"), field("mSortingName"))
    }

    @Test
    fun onePagePerSortingTargetElsePerSubsectionOfTheTemplatesKind() {
        // "users": sorting targets alpha and recent, 2 subsections: a page per target, for the tab's subsection
        val byTarget = UsersListPagerAdapter(fm, "users", TemplateType.USER_LIST_GRID, null)
        val grid = UsersListGridFragment::class.java
        assertEquals(listOf(Triple(grid, 0, "alpha"), Triple(grid, 0, "recent")), byTarget.pages())
        byTarget.refreshPagerWithTabs(1)
        assertEquals(listOf(Triple(grid, 1, "alpha"), Triple(grid, 1, "recent")), byTarget.pages())
        // POSITION_NONE for any object makes the ViewPager recreate every page when its data set
        // changes, so a tab switch rebuilds the per-target pages for the new subsection.
        assertEquals(PagerAdapter.POSITION_NONE, byTarget.getItemPosition(Any()))

        // "newmembers": one target (recent), 3 subsections: a page per subsection
        val classic = UsersListClassicFragment::class.java
        val bySubsection = UsersListPagerAdapter(fm, "newmembers", TemplateType.USER_LIST_CLASSIC, null)
        assertEquals((0..2).map { Triple(classic, it, "recent") }, bySubsection.pages())

        // "directory": no target, no subsection: one page of the whole section, sorted alpha
        val whole = UsersListPagerAdapter(fm, "directory", TemplateType.USER_LIST_CLASSIC, null)
        whole.refreshPagerWithTabs(1)
        // A section without subsections keeps index -1 even after refreshPagerWithTabs(1), and its
        // lone page reports POSITION_UNCHANGED.
        assertEquals(listOf(Triple(classic, -1, "alpha")), whole.pages())
        assertEquals(PagerAdapter.POSITION_UNCHANGED, whole.getItemPosition(Any()))
    }
}
