/*
 * Exercises GBUiUtils on a laid-out view tree at xxhdpi. It checks that clips are switched off up
 * the parent chain, that a parent which steals moves can be kept from taking a child's touch, the
 * dp, px and sp conversions, vector drawable sizing, and the corner radius of generated button
 * shapes.
 */
package com.obvizo.gbuikit

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.GBUiUtils.ShapeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class GBUiUtilsTest {

    /** A parent that takes every move for itself, as a scrolling container does. */
    class StealingParent(activity: Activity) : FrameLayout(activity) {
        /**
         * Because only moves are intercepted, the down still reaches the child, which becomes the
         * touch target the parent would then take over.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent) = ev.actionMasked == MotionEvent.ACTION_MOVE
    }

    @Test
    fun utilsWorkOnAShownScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outer = StealingParent(activity)
        val inner = FrameLayout(activity)
        val touches = mutableListOf<Int>()
        val child = View(activity).apply { setOnTouchListener { _, ev -> touches += ev.actionMasked; true } }
        inner.addView(child, 100, 100)
        outer.addView(inner)
        activity.setContentView(outer)
        shadowOf(Looper.getMainLooper()).idle()

        GBUiUtils.setAllParentsClips(child, false)
        assertFalse(inner.clipChildren || inner.clipToPadding || outer.clipChildren || outer.clipToPadding)
        // The walk ends below the window: the root view keeps its clips
        assertTrue((activity.window.decorView as ViewGroup).clipChildren)

        val t = SystemClock.uptimeMillis()
        // The down goes first because ViewGroup clears any request not to intercept when a down
        // arrives, so the request only holds if it is made afterwards.
        outer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        GBUiUtils.preventParentTouchEventFocus(child, true)
        outer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5f, 50f, 0))
        // The move still reaches the child, so outer did not intercept it.
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE), touches)

        // xxhdpi: 3 px a dp, and a part pixel is rounded up
        assertEquals(30, GBUiUtils.convertDpToPixel(10f, activity))
        // 1.1 dp is 3.3 px, which becomes 4, and 30 px turns back into 10 sp.
        assertEquals(4, GBUiUtils.convertDpToPixel(1.1f, activity))
        assertEquals(10f, GBUiUtils.convertPxToSp(activity, 30), 0f)
        // 72 px is 24 dp at this density.
        assertEquals(72, GBUiUtils.getVectorDrawableFromResource(activity, R.drawable.abc_ic_ab_back_material)!!.intrinsicWidth)

        // Radii in px are 72 (24 dp) for rounded, 24 (8 dp) for square-rounded and 0 for square;
        // without a context, the rounded shape also gets 0.
        assertEquals(72f, GBUiUtils.generateButtonShape(activity, ShapeType.ROUNDED).cornerRadius, 0f)
        assertEquals(24f, GBUiUtils.generateButtonShape(activity, ShapeType.SQUAREROUNDED).cornerRadius, 0f)
        assertEquals(0f, GBUiUtils.generateButtonShape(activity, ShapeType.SQUARE).cornerRadius, 0f)
        assertEquals(0f, GBUiUtils.generateButtonShape(null, ShapeType.ROUNDED).cornerRadius, 0f)
    }
}
