/*
 * Drives a GBUITimePicker shown in a Robolectric activity through its setters and real touch
 * drags, then reads back selectedTime and each column's displayed and current values. Times are
 * compared by value, a count of seconds, as the numbers here show: 1 h 30 min is 5400. The tests
 * cover bound clamping, columns that narrow at the bounds, columns switched off, styles reaching
 * the views, and where the highlight and separators sit.
 */
package com.obvizo.gbuikit

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.obvizo.gbuikit.components.pickers.GBUIBasePicker
import com.obvizo.gbuikit.components.pickers.GBUITimePicker
import com.obvizo.gbuikit.components.pickers.GBUITimePicker.GBUITime
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GBUITimePickerTest {
    private lateinit var picker: GBUITimePicker

    @Before
    fun showPicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        picker = GBUITimePicker(activity)
        activity.setContentView(picker)
        // Runs pending layout so rowHeight and the view heights are set; drag and the layout test
        // depend on them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun column(id: Int) = picker.findViewById<GBUIBasePicker>(id)

    /**
     * Columns show two-digit values, so 0..1 gives "00" and "01".
     */
    private fun texts(range: IntRange) = range.map { "%02d".format(it) }

    /** selectedTime is [time], and the columns show it. */
    private fun assertSelected(time: GBUITime) {
        assertEquals(time.value, picker.selectedTime.value)
        assertEquals(listOf(time.hours, time.minutes, time.seconds).map { "%02d".format(it) },
            listOf(R.id.viewTimePickerHours, R.id.viewTimePickerMinutes, R.id.viewTimePickerSeconds).map { column(it).currentValue })
    }

    /** A user's drag of a column by whole rows; a positive count moves to earlier values. */
    private fun drag(id: Int, rows: Int) {
        val view = column(id)
        val t = SystemClock.uptimeMillis()
        // Touches start at the column's vertical middle, the highlighted row, and all three events
        // share one time stamp.
        val y = view.height / 2f
        for ((action, toY) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + rows * view.rowHeight,
                MotionEvent.ACTION_UP to y + rows * view.rowHeight)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5f, toY, 0))
        }
    }

    @Test
    fun columnsAndSelectedTimeStayWithinTheBounds() {
        picker.maxTime = GBUITime.new(seconds = 20, minutes = 30, hours = 1)
        picker.minTime = GBUITime.new(minutes = 10)
        // maxTime 1:30:20 and minTime 0:10:00 leave hours 0 and 1; the first hour starts its
        // minutes at 10, and the selection, which was below the minimum, is raised to 0:10:00.
        assertEquals(texts(0..1), column(R.id.viewTimePickerHours).displayedValues)
        assertEquals(texts(10..59), column(R.id.viewTimePickerMinutes).displayedValues)
        assertSelected(GBUITime.new(minutes = 10))

        // The last hour narrows the minutes, and the last minute the seconds
        picker.setCurrentTime(GBUITime.new(minutes = 30, hours = 1))
        // At 1:30 the minutes run only up to maxTime's 30, and the seconds up to its 20.
        assertEquals(texts(0..30), column(R.id.viewTimePickerMinutes).displayedValues)
        assertEquals(texts(0..20), column(R.id.viewTimePickerSeconds).displayedValues)
        assertSelected(GBUITime.new(minutes = 30, hours = 1))

        // Scrolling the hours from 0:45 to 1:45 clamps to maxTime, and from 1:05 to 0:05 to minTime
        picker.setCurrentTime(GBUITime.new(minutes = 45))
        // -1 moves the finger up one row, to the next hour; 1:45 is past 1:30:20, so the selection
        // and the columns both show 1:30:20.
        drag(R.id.viewTimePickerHours, -1)
        assertSelected(picker.maxTime)
        picker.setCurrentTime(GBUITime.new(minutes = 5, hours = 1))
        drag(R.id.viewTimePickerHours, 1)
        assertSelected(GBUITime.new(minutes = 10))

        // A column switched off drops its unit from the bounds
        picker.enableSeconds(false)
        // 1:30:20 without its seconds is 1 × 3600 + 30 × 60 = 5400.
        assertEquals(5400, picker.maxTime.value)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.viewTimePickerSecondsContainer).visibility)

        // Fonts, separators and highlight colour reach the views
        val rowHeight = column(R.id.viewTimePickerHours).rowHeight
        picker.pickersFont = GBUIFont(color = GBUIColor(Color.RED), size = 30f)
        picker.labelsFont = GBUIFont(color = GBUIColor(Color.BLUE))
        picker.setSeparator("h")
        picker.setHighlightColor(GBUIColor(Color.GREEN))
        val separator = picker.findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator)
        // The separators take the pickers' font, red at 30 sp, not the labels' blue.
        assertEquals(Color.RED, separator.currentTextColor)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, picker.resources.displayMetrics), separator.textSize)
        assertEquals("h", separator.text.toString())
        // A 30 sp picker font makes the rows taller than the default font does.
        assertEquals(true, column(R.id.viewTimePickerHours).rowHeight > rowHeight)
        assertEquals(Color.BLUE, picker.getSecondsLabel().currentTextColor)
        assertEquals(Color.GREEN, picker.highlightDrawable.color!!.defaultColor)
    }

    @Test
    fun highlightAndSeparatorsSitOnTheSecondRow() {
        val hours = column(R.id.viewTimePickerHours)
        val highlight = picker.findViewById<View>(R.id.viewTimePickerHighlight)
        val separator = picker.findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator)
        // The column is three rows tall, and the highlight covers its middle row across the full
        // picker width; the separator's centre matches the highlight's within one pixel.
        assertEquals(3 * hours.rowHeight, hours.height)
        assertEquals(hours.y + hours.rowHeight, highlight.y)
        assertEquals(hours.rowHeight, highlight.height)
        assertEquals(picker.width, highlight.width)
        assertEquals(highlight.y + highlight.height / 2, separator.y + separator.height / 2, 1f)
    }

    @Test
    fun badBoundsAreIgnoredAndColumnsStopAtTheirEnds() {
        // Hours of 30 and seconds of -5 are both refused, so minTime stays at 0. A maxTime of
        // 0:01:00, below minTime 0:05:00, is refused too, which keeps the default 24:59:59, given
        // here as seconds, minutes, hours.
        picker.minTime = GBUITime.new(hours = 30)
        picker.minTime = GBUITime.new(seconds = -5)
        assertEquals(0, picker.minTime.value)
        picker.minTime = GBUITime.new(minutes = 5)
        picker.maxTime = GBUITime.new(minutes = 1)
        assertEquals(GBUITime.new(59, 59, 24).value, picker.maxTime.value)
        // 135 minutes is 8100 seconds; a negative count gives 0.
        assertEquals(135 * 60, GBUITime.newFromMinutes(135).value)
        assertEquals(0, GBUITime.newFromMinutes(-1).value)

        // A drag past either end stops at the first or last value
        drag(R.id.viewTimePickerHours, 2)
        // From 00, two rows towards earlier values stay at 00; forty rows the other way stop at
        // 24. The minutes stay at minTime's 5, so the selection is 86400 + 300 = 86700 seconds.
        assertEquals("00", column(R.id.viewTimePickerHours).currentValue)
        drag(R.id.viewTimePickerHours, -40)
        assertEquals("24", column(R.id.viewTimePickerHours).currentValue)
        assertEquals(24 * 3600 + 5 * 60, picker.selectedTime.value)
        // A maximum below the selected time brings it and the columns down
        picker.maxTime = GBUITime.new(minutes = 30, hours = 2)
        assertSelected(picker.maxTime)

        // A column switched off drops its unit from selectedTime and no longer moves it
        picker.enableHours(false)
        drag(R.id.viewTimePickerHours, 1)
        // With the hours column off, 2:30 counts as 1800 seconds, and dragging that column leaves
        // it there.
        assertEquals(30 * 60, picker.selectedTime.value)

        // Switched on again, it brings the bounds' hours back; every hour starting within maxTime is listed
        picker.enableHours(true)
        assertEquals(GBUITime.new(minutes = 30, hours = 2).value, picker.maxTime.value)
        picker.setCurrentTime(GBUITime.new(minutes = 50, hours = 1))
        picker.maxTime = GBUITime.new(minutes = 10, hours = 2)
        // With 2:10 as the maximum, hour 2 starts at 2:00, which is within it, so hours 00 to 02
        // are listed.
        assertEquals(texts(0..2), column(R.id.viewTimePickerHours).displayedValues)
    }
}
