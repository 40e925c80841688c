/*
 * Checks that the three GB view groups mirror their layout on request. Each holds one 50 px child
 * at its start and fills a column's width; setIsRtl sets the layout direction, and after the main
 * looper runs the layout pass the child sits at the right edge in RTL and at the left in LTR.
 */
package com.obvizo.v2.core.common.viewgroups

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GBViewGroupsTest {

    @Test
    fun groupsLayOutRightToLeft() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = GBFrameLayout(activity)
        val linear = GBLinearLayout(activity)
        val relative = GBRelativeLayout(activity)
        val groups = listOf<ViewGroup>(frame, linear, relative)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // each group holds one 50 px child at its start
        groups.forEach { it.addView(View(activity), 50, 50); column.addView(it, LinearLayout.LayoutParams.MATCH_PARENT, 50) }
        activity.setContentView(column)
        // isRtlInitialize is false on every group until setIsRtl is first called.
        assertFalse(frame.isRtlInitialize || linear.isRtlInitialize || relative.isRtlInitialize)

        for (rtl in listOf(true, false)) {
            frame.setIsRtl(rtl)
            linear.setIsRtl(rtl)
            relative.setIsRtl(rtl)
            shadowOf(Looper.getMainLooper()).idle()
            for (group in groups) {
                assertEquals(rtl, group.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                // For example, in a 480 px wide group RTL puts the child's left edge at 430.
                assertEquals(if (rtl) group.width - 50 else 0, group.getChildAt(0).left)
            }
        }
        // stays set once a direction was chosen, whichever it is
        assertTrue(frame.isRtlInitialize && linear.isRtlInitialize && relative.isRtlInitialize)
    }
}
