/*
 * Provides a time picker view made of three scrolling columns for hours, minutes and seconds,
 * inflated from a layout together with labels, separators and a highlight band over the chosen
 * row. The chosen time is held in selectedTime as a GBUITime and kept between minTime and maxTime.
 * Each accepted bound change or unit toggle clamps it and rebuilds the string lists of the
 * columns. When the user scrolls, a listener on that column parses the string, updates
 * selectedTime and narrows the list of the next smaller unit. Disabled units are read as zero
 * everywhere through correctTimeValue, and column strings are zero-padded to the width of the
 * longest string shown.
 */
package com.obvizo.gbuikit.components.pickers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.pickers.slider.ValueChangedListener
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont

class GBUITimePicker : RelativeLayout {
    /**
     * This layout is inflated first in the constructor, and every findViewById below depends on
     * that having run.
     */
    private val LAYOUT_ID = R.layout.gb_timepicker

    /**
     * Upper caps for the seconds and minutes lists and for the default maximum. A list never runs
     * past them, even when maxTime leaves more room.
     */
    private val SECONDS_LIMIT = 59
    private val MINUTES_LIMIT = 59

    /**
     * The setter clamps instead of rejecting. Values below minTime become minTime and values above
     * maxTime become maxTime, and the columns are moved to it. The disabled units are zeroed
     * first, so the comparison only uses the visible columns.
     */
    var selectedTime: GBUITime = GBUITime.new()
        private set(value) {
            val correctedTime = correctTimeValue(value)
            if (correctedTime.value in minTime.value .. maxTime.value) {
                field = correctedTime
            } else if (correctedTime.value < minTime.value) {
                field = minTime
            } else if (correctedTime.value > maxTime.value) {
                field = maxTime
            }
            // This is an identity check. When the value was in range, field is the object just
            // built, so the columns are left alone and only a clamped value moves them.
            if (field !== correctedTime) setCurrentTime(field)
        }

    /**
     * A new minimum is ignored when it is negative or above the current maxTime. Because of this,
     * lower maxTime before raising minTime past it. An accepted minimum brings selectedTime up to it.
     * The given units are kept, and read with the disabled ones zeroed.
     */
    var minTime: GBUITime = GBUITime.new()
        get() = correctTimeValue(field)
        set(value) {
            val correctedMinTime = correctTimeValue(value)
            if (correctedMinTime.value in 0 .. maxTime.value) {
                field = value
                // Assigning selectedTime to itself runs its setter again, which clamps against the
                // new bound.
                selectedTime = selectedTime
                updateValuesDisplayed()
            }
        }

    /**
     * A new maximum is ignored when it is below the current minTime. Accepted values bring
     * selectedTime down to them and rebuild every column's list. The given units are kept, and
     * read with the disabled ones zeroed.
     */
    var maxTime: GBUITime = GBUITime.new()
        get() = correctTimeValue(field)
        set(value) {
            val correctedMaxTime = correctTimeValue(value)
            if (correctedMaxTime.value >= minTime.value) {
                field = value
                selectedTime = selectedTime
                updateValuesDisplayed()
            }
        }

    /**
     * Assigning a font restyles the three unit labels at once, setting size in sp, color and
     * typeface. The initial value is not applied, because property initializers skip the setter.
     */
    var labelsFont: GBUIFont = GBUIFont()
        set(value) {
            field = value

            findViewById<GBUITextView>(R.id.viewTimePickerHoursLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, labelsFont.size)
            findViewById<GBUITextView>(R.id.viewTimePickerHoursLabel).setTextColor(labelsFont.color.toInt())
            findViewById<GBUITextView>(R.id.viewTimePickerHoursLabel).typeface = labelsFont.typeface

            findViewById<GBUITextView>(R.id.viewTimePickerMinutesLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, labelsFont.size)
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesLabel).setTextColor(labelsFont.color.toInt())
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesLabel).typeface = labelsFont.typeface

            findViewById<GBUITextView>(R.id.viewTimePickerSecondsLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, labelsFont.size)
            findViewById<GBUITextView>(R.id.viewTimePickerSecondsLabel).setTextColor(labelsFont.color.toInt())
            findViewById<GBUITextView>(R.id.viewTimePickerSecondsLabel).typeface = labelsFont.typeface
        }

    /**
     * Besides styling the three columns, the setter copies the font to separatorsFont. Set
     * separatorsFont after this one when the separators need their own style.
     */
    var pickersFont: GBUIFont = GBUIFont()
        set(value) {
            field = value

            findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).setPickerFont(pickersFont)
            findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).setPickerFont(pickersFont)
            findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).setPickerFont(pickersFont)

            separatorsFont = pickersFont
        }

    /**
     * Styles the hours and minutes separators, which are the only two separators.
     */
    var separatorsFont: GBUIFont = GBUIFont()
        set(value) {
            field = value

            findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).setTextSize(TypedValue.COMPLEX_UNIT_SP, separatorsFont.size)
            findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).setTextColor(separatorsFont.color.toInt())
            findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).typeface = separatorsFont.typeface

            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).setTextSize(TypedValue.COMPLEX_UNIT_SP, separatorsFont.size)
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).setTextColor(separatorsFont.color.toInt())
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).typeface = separatorsFont.typeface
        }

    /**
     * The initial false is not pushed to the view, so the highlight keeps the visibility the
     * layout gives it until this is assigned.
     */
    var highlightEnabled: Boolean = false
        set(value) {
            field = value

            findViewById<View>(R.id.viewTimePickerHighlight).visibility = if (highlightEnabled) View.VISIBLE else View.GONE
        }

    /**
     * Changed only through enableHours and its siblings, which also swap listeners and visibility.
     * correctTimeValue reads these flags to zero a disabled unit.
     */
    var hoursEnabled: Boolean = true
        private set

    var minutesEnabled: Boolean = true
        private set

    var secondsEnabled: Boolean = true
        private set

    /**
     * An immutable time split into units, created only through the factories because the
     * constructor is private. new does not normalise units, so new(seconds = 90) has value 90 and
     * seconds 90.
     */
    class GBUITime private constructor( val seconds: Int,  val minutes: Int, val hours: Int ) {
        companion object {
            fun new(seconds: Int = 0, minutes: Int = 0, hours: Int = 0): GBUITime =
                GBUITime(seconds, minutes, hours)

            /**
             * Splits a total of minutes, so 135 becomes 2 h 15 min. A negative count yields
             * 00:00:00 instead.
             */
            fun newFromMinutes( minutes: Int ): GBUITime = if (minutes >= 0) new( minutes = minutes % 60,
                hours = minutes / 60 ) else new()

            /**
             * Negative hours also give a zero time.
             */
            fun newFromHours( hours: Int): GBUITime = if (hours >= 0 ) new(hours = hours) else new()

        }

        /**
         * Total seconds, used for every bound comparison. For example, 01:02:03 gives 3 + 120 +
         * 3600 = 3723.
         */
        val value get() = seconds + minutes * 60 + hours * 3600
    }

    /**
     * Length of the longest string in any of the three columns, used as the zero-padding width. It
     * is 0 before the first build, so that first build is unpadded.
     */
    private var maxCharactersInTimeValues = 0

    /**
     * Background of the highlight view. The constructor sets its shape and corners, and
     * setHighlightColor sets its color.
     */
    val highlightDrawable: GradientDrawable = GradientDrawable()

    /**
     * The other two constructors delegate here. Inflation must come first, because the bound
     * setters below already read and fill the columns.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)

        // Correct time values using the limits
        minTime = GBUITime.new()
        // minTime was set while maxTime was still zero, so only a zero minimum could pass at that
        // point. This call then widens the maximum to 24:59:59, a value of 89999 seconds, which
        // gives hours 0 to 24.
        maxTime = GBUITime.new(
            seconds = SECONDS_LIMIT,
            minutes = MINUTES_LIMIT,
            hours = 24
        )
        // The selection setter moves the columns only when it clamps, so the initial zero time is
        // pushed to the columns here.
        setCurrentTime(selectedTime)

        // Enable all pickers
        enableHours(true)
        // Each enable call clamps selectedTime to the bounds again and rebuilds the displayed
        // lists, and it attaches the column's value listener.
        enableMinutes(true)
        enableSeconds(true)

        // When Time picker layout is ready, position the highlight view and the separators
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself at once so positioning runs on the first draw only.
                // Returning true lets that frame be drawn.
                viewTreeObserver.removeOnPreDrawListener(this)

                val rowHeight = findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).getRowHeight()
                // The highlight sits on the second row, one row height below the top of the hours
                // column. With rows of 40 px and the column at y 10, position is 50.
                val position = rowHeight * 1 + findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).y
                // A size already given in the layout is kept. Only a zero width or height is
                // replaced by the picker width and one row height.
                if (findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.width == 0 ||
                    findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.height == 0 ) {
                    findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.width = width
                    findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.height = rowHeight
                    findViewById<View>(R.id.viewTimePickerHighlight).y = position
                }

                // Centers the separator on the highlighted row. Continuing the example, a 20 px
                // separator gets y = 50 + 20 − 10 = 60. Both separators use the row height of the
                // hours column.
                val hoursSeparatorY = (
                        position +
                                findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).rowHeight / 2
                        ) - findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).viewHeight / 2
                findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).y = hoursSeparatorY

                val minutesSeparatorY = (
                        position +
                                findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).rowHeight / 2
                        ) - findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).viewHeight / 2
                findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).y = minutesSeparatorY

                // Asks for a new layout pass, since the highlight's layout params may have
                // changed.
                requestLayout()

                return true
            }

        })

        // Set the highlighted view appearance
        highlightDrawable.shape = GradientDrawable.RECTANGLE
        // Falls back to square corners when resources are unavailable.
        highlightDrawable.cornerRadius = context.resources?.getDimension(R.dimen.gb_border_corner_radius_squarerounded)?:0f
        findViewById<View>(R.id.viewTimePickerHighlight).background = highlightDrawable
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context): this(context, null)

    /**
     * Scans all three columns, hidden ones included, for the longest displayed string. The result
     * feeds formatValueDisplay.
     */
    private fun updateMaxCharactersInTimeValues() {
        val allHoursStrings = findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).displayedValues
        var maxHoursStringLength = 0
        allHoursStrings.forEach { hourValue ->
            if (hourValue.length > maxHoursStringLength) maxHoursStringLength = hourValue.length
        }

        val minuteValues = findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).displayedValues
        var maxMinutesStringLength = 0
        minuteValues.forEach { minuteValue ->
            if (minuteValue.length > maxMinutesStringLength) maxMinutesStringLength = minuteValue.length
        }

        val secondValues = findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).displayedValues
        var maxSecondsStringLength = 0
        secondValues.forEach { secondValue ->
            if (secondValue.length > maxSecondsStringLength) maxSecondsStringLength = secondValue.length
        }

        maxCharactersInTimeValues = maxOf(maxHoursStringLength, maxMinutesStringLength, maxSecondsStringLength)
    }

    /**
     * Applies the same sizing as the first-draw listener and is run after each unit toggle. It
     * again acts only while the highlight has a zero width or height.
     */
    private fun updateHighlightPosition() {
        val rowHeight = findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).getRowHeight()
        val position = rowHeight * 1 + findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).y
        if (findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.width == 0 ||
            findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.height == 0 ) {
            findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.width = width
            findViewById<View>(R.id.viewTimePickerHighlight).layoutParams.height = rowHeight
            findViewById<View>(R.id.viewTimePickerHighlight).y = position
        }
    }

    /**
     * Pads with zeros to maxCharactersInTimeValues. For example, a width of 2 turns 5 into "05".
     * The width is updated after the lists have been built, and updateValuesDisplayed builds them
     * again when it changes.
     */
    private fun formatValueDisplay(value: Int): String {
        val digits = value.toString()
        // A string longer than the width gives a negative count, and the digits are returned
        // unchanged.
        val nbOfMissingLeadingZeros = maxCharactersInTimeValues - digits.length
        return if (nbOfMissingLeadingZeros > 0) {
            "0".repeat(nbOfMissingLeadingZeros) + digits
        } else digits
    }

    /**
     * Zeros every unit whose column is disabled, so a hidden unit never counts in any bound or
     * selection comparison that goes through here. With seconds off, 10:20:30 becomes 10:20:00.
     */
    private fun correctTimeValue(time: GBUITime): GBUITime {
        return GBUITime.new(
            if (secondsEnabled) time.seconds else 0,
            if (minutesEnabled) time.minutes else 0,
            if (hoursEnabled) time.hours else 0
        )
    }

    /**
     * Rebuilds the minutes list after an hours change. Minutes start at 0 unless the hour equals
     * minTime's hour. They run up to the last minute of the selected hour within maxTime, capped at
     * 59.
     */
    private fun updateMinuteValuesDisplayed() {
        val diffBetweenCurrentAndMaxValues = maxTime.value - selectedTime.value

        // Process interval of minutes values allowed
        val minutesInterval = mutableListOf<String>()
        // Adding the selected seconds back gives the seconds left from the start of the selected
        // minute, so the division counts the whole minutes still reachable. With a maximum of
        // 12:10:00 and a selection of 12:05:30 the difference is 270, so the last minute is 5 +
        // 300 / 60 = 10.
        val maxMinutesValue = selectedTime.minutes + (diffBetweenCurrentAndMaxValues + selectedTime.seconds) / 60
        val lastMinutesValue = if (maxMinutesValue > MINUTES_LIMIT) MINUTES_LIMIT else maxMinutesValue
        // The minutes start at 0 only when the selected hour is above the minimum's hour.
        val firstMinutesValue = if (selectedTime.hours > minTime.hours) 0 else minTime.minutes
        for (minuteValue in firstMinutesValue..lastMinutesValue) {
            minutesInterval.add(formatValueDisplay(minuteValue))
        }

        // The current string is read before the list is replaced, then selected again. This
        // reselection happens only when the new list holds more than three entries.
        val currentMinuteString = findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).currentValue
        findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).displayedValues = minutesInterval
        if (findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).displayedValues.size > 3) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).selectValue(currentMinuteString)
        }

        // The width is refreshed here, but the lists are not rebuilt if it changed.
        // updateValuesDisplayed handles that case.
        updateMaxCharactersInTimeValues()
    }

    /**
     * Rebuilds the seconds list after a minutes change, following the same pattern as
     * updateMinuteValuesDisplayed.
     */
    private fun updateSecondValuesDisplayed() {
        val diffBetweenCurrentAndMaxValues = maxTime.value - selectedTime.value

        // Process interval of seconds values allowed
        val secondsInterval = mutableListOf<String>()
        // The seconds run up to the selected seconds plus the remaining distance to maxTime,
        // capped at 59. A maximum of 12:10:30 with a selection of 12:10:00 gives 0 + 30 = 30, and
        // any distance of a minute or more reaches 59.
        val maxSecondsValue = selectedTime.seconds + diffBetweenCurrentAndMaxValues
        val lastSecondsValue = if (maxSecondsValue > SECONDS_LIMIT) SECONDS_LIMIT else maxSecondsValue
        // Seconds start at 0 when the selected hour or the selected minute exceeds the minimum's,
        // and otherwise at the seconds of minTime.
        val firstSecondsValue = if (selectedTime.hours > minTime.hours || selectedTime.minutes > minTime.minutes) 0 else minTime.seconds
        for (secondValue in firstSecondsValue..lastSecondsValue) {
            secondsInterval.add(formatValueDisplay(secondValue))
        }

        val currentSecondString = findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).currentValue
        findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).displayedValues = secondsInterval
        if (findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).displayedValues.size > 3) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).selectValue(currentSecondString)
        }

        updateMaxCharactersInTimeValues()
    }

    /**
     * Rebuilds all three lists from the bounds and the selection. It then runs again if the
     * padding width changed, because the strings were built with the old width.
     */
    private fun updateValuesDisplayed() {
        val previousMaxCharacters = maxCharactersInTimeValues
        val diffBetweenCurrentAndMaxValues = maxTime.value - selectedTime.value

        // Process interval of hours values allowed
        val hoursInterval = mutableListOf<String>()
        // Every hour whose start is within maxTime is allowed. For example, with the maximum at
        // 12:10:00 the last hour is 12, whatever the selected minutes.
        val lastHoursValue = maxTime.value / 3600
        // Hours start at the hour of minTime, whatever hour is selected.
        val firstHoursValue = minTime.hours
        for (hourValue in firstHoursValue..lastHoursValue) {
            hoursInterval.add(formatValueDisplay(hourValue))
        }

        // Process interval of minutes values allowed
        val minutesInterval = mutableListOf<String>()
        val maxMinutesValue = selectedTime.minutes + (diffBetweenCurrentAndMaxValues + selectedTime.seconds) / 60
        val lastMinutesValue = if (maxMinutesValue > MINUTES_LIMIT) MINUTES_LIMIT else maxMinutesValue
        val firstMinutesValue = if (selectedTime.hours > minTime.hours) 0 else minTime.minutes
        for (minuteValue in firstMinutesValue..lastMinutesValue) {
            minutesInterval.add(formatValueDisplay(minuteValue))
        }

        // Process interval of seconds values allowed
        val secondsInterval = mutableListOf<String>()
        val maxSecondsValue = selectedTime.seconds + diffBetweenCurrentAndMaxValues
        val lastSecondsValue = if (maxSecondsValue > SECONDS_LIMIT) SECONDS_LIMIT else maxSecondsValue
        val firstSecondsValue = if (selectedTime.hours > minTime.hours || selectedTime.minutes > minTime.minutes) 0 else minTime.seconds
        for (secondValue in firstSecondsValue..lastSecondsValue) {
            secondsInterval.add(formatValueDisplay(secondValue))
        }

        // The three lists are assigned together after all are built. Unlike the single-column
        // rebuilds, this does not reselect the current values.
        findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).displayedValues = hoursInterval
        findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).displayedValues = minutesInterval
        findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).displayedValues = secondsInterval

        updateMaxCharactersInTimeValues()
        // The recursion ends because the next pass builds strings of the new width, so the width
        // stays the same. For hours 0 to 24, the first pass from width 0 gives width 2, and the
        // second pass pads to "00" up to "24" and stops.
        if (maxCharactersInTimeValues != previousMaxCharacters) updateValuesDisplayed()
    }

    /**
     * Moves each enabled column to the padded string of the corrected time without assigning
     * selectedTime itself. The selectedTime setter calls this when it clamps.
     */
    fun setCurrentTime(time: GBUITime) {
        val correctedTime = correctTimeValue(time)
        if (hoursEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).selectValue(formatValueDisplay(correctedTime.hours))
        }
        if (minutesEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).selectValue(formatValueDisplay(correctedTime.minutes))
        }
        if (secondsEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).selectValue(formatValueDisplay(correctedTime.seconds))
        }
    }

    /**
     * Toggling a unit attaches or detaches its listener and shows or hides its column and
     * separator, so a disabled column no longer feeds selectedTime.
     */
    fun enableHours(enabled: Boolean) {
        hoursEnabled = enabled

        if (hoursEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).setValueChangedListener(getHoursValueChangedListener())
            findViewById<LinearLayout>(R.id.viewTimePickerHoursContainer).visibility = View.VISIBLE
            findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).visibility = View.VISIBLE
        } else {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerHours).setValueChangedListener(null)
            findViewById<LinearLayout>(R.id.viewTimePickerHoursContainer).visibility = View.GONE
            findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).visibility = View.GONE
        }

        // The bounds are read with this unit dropped or restored; selectedTime is clamped to them
        // and the lists are refreshed.
        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    fun enableMinutes(enabled: Boolean) {
        minutesEnabled = enabled

        if (minutesEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).setValueChangedListener(getMinutesValueChangedListener())
            findViewById<LinearLayout>(R.id.viewTimePickerMinutesContainer).visibility = View.VISIBLE
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).visibility = View.VISIBLE
        } else {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerMinutes).setValueChangedListener(null)
            findViewById<LinearLayout>(R.id.viewTimePickerMinutesContainer).visibility = View.GONE
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).visibility = View.GONE
        }

        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    fun enableSeconds(enabled: Boolean) {
        secondsEnabled = enabled

        if (secondsEnabled) {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).setValueChangedListener(getSecondsValueChangedListener())
            findViewById<LinearLayout>(R.id.viewTimePickerSecondsContainer).visibility = View.VISIBLE
            // Both the seconds toggle and the minutes toggle set the minutes separator's
            // visibility, so the toggle called last decides it.
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).visibility = View.VISIBLE
        } else {
            findViewById<GBUIBasePicker>(R.id.viewTimePickerSeconds).setValueChangedListener(null)
            findViewById<LinearLayout>(R.id.viewTimePickerSecondsContainer).visibility = View.GONE
            findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).visibility = View.GONE
        }

        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    /**
     * Sets the same text on both separators.
     */
    fun setSeparator(text: String) {
        findViewById<GBUITextView>(R.id.viewTimePickerHoursSeparator).text = text
        findViewById<GBUITextView>(R.id.viewTimePickerMinutesSeparator).text = text
    }

    private fun getHoursValueChangedListener(): ValueChangedListener {
        return object: ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                // The string is parsed as a number, so padded text such as "05" gives 5, and null
                // or non-numeric values are ignored. A new hour rebuilds only the minutes list.
                newValue?.toIntOrNull()?.let { newHoursValue ->
                    selectedTime = GBUITime.new(
                        selectedTime.seconds,
                        selectedTime.minutes,
                        newHoursValue
                    )
                    updateMinuteValuesDisplayed()
                }
            }
        }
    }

    private fun getMinutesValueChangedListener(): ValueChangedListener {
        return object: ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                newValue?.toIntOrNull()?.let { newMinutesValue ->
                    selectedTime = GBUITime.new(
                        selectedTime.seconds,
                        newMinutesValue,
                        selectedTime.hours
                    )
                    // A new minute rebuilds only the seconds list and leaves the hours list as it
                    // was.
                    updateSecondValuesDisplayed()
                }
            }
        }
    }

    private fun getSecondsValueChangedListener(): ValueChangedListener {
        return object: ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                // The setter still clamps a seconds change, but no list is rebuilt, since seconds
                // are the smallest unit.
                newValue?.toIntOrNull()?.let { newSecondsValue ->
                    selectedTime = GBUITime.new(
                        newSecondsValue,
                        selectedTime.minutes,
                        selectedTime.hours
                    )
                }
            }
        }
    }

    /**
     * Returns the label view so callers can change its text or style beyond what labelsFont sets.
     */
    fun getHoursLabel(): GBUITextView {
        return findViewById(R.id.viewTimePickerHoursLabel)
    }

    fun getMinutesLabel(): GBUITextView {
        return findViewById(R.id.viewTimePickerMinutesLabel)
    }

    fun getSecondsLabel(): GBUITextView {
        return findViewById(R.id.viewTimePickerSecondsLabel)
    }

    /**
     * Colors the highlight's background drawable, which shows only while the highlight view is
     * visible, as set by highlightEnabled.
     */
    fun setHighlightColor(color: GBUIColor) {
        highlightDrawable.setColor(color.toInt())
    }
}
