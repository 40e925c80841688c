/*
 * Extends the UI kit's material edit text so that quick taps reaching the layout become clicks.
 * Assigning settingsFont colours the inner editText, either with one colour or through a state
 * list when a selected colour is set. It also gives editText and hintView one pixel size from
 * resources. Separate helpers shift the background view's margins and set the field alignment.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import com.obvizo.dwsa.R
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

class GBMatEditText : GBUIMatEditText {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A release under 200 ms after the press counts as a tap: down at 1000 and up at 1150
        // gives 150, so performClick's result is returned. Any other event returns false and
        // reaches the children.
        if (ev != null && ev.action == MotionEvent.ACTION_UP && ev.eventTime - ev.downTime < 200)
            return performClick()

        return false
    }


    var settingsFont: GBSettingsFont = GBSettingsFont(null)
        set(value) {
            field = value

            if (value.selectedColor != Color.TRANSPARENT) {
                // ColorStateList takes the first matching state set, so the checked and selected
                // entries come before the enabled and not-enabled ones, which match any view.
                val stateSet =
                    arrayOf(intArrayOf(android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_selected),
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_checked))
                // Matched by index to stateSet: checked and selected use selectedColor, and the
                // other three entries use color.
                val colorSet = intArrayOf(value.selectedColor, value.selectedColor, value.color, value.color, value.color)
                editText.setTextColor(ColorStateList(stateSet, colorSet))

            }
            else editText.setTextColor(value.color)

            // The size is in raw pixels from the dimension resource, so it is not scaled again,
            // whatever value holds.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
        }

    /**
     * Requires MarginLayoutParams, or the cast throws; it only changes the params and requests no
     * layout pass.
     */
    fun setLeftMargin(left: Int) {
        (this.backgroundView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = left
    }

    fun setRightMargin(right: Int) {
        (this.backgroundView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = right
    }

    fun setRTL(isRTL: Boolean) {
        if (isRTL)
            this.setFieldAlignment(GBUIMatEditTextStyle.FieldAlignment.RIGHT)
        else
            this.setFieldAlignment(GBUIMatEditTextStyle.FieldAlignment.LEFT)
    }
}
