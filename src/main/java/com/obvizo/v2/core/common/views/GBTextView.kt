package com.obvizo.v2.core.common.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

/**
 * TextView styled from the settings' fonts.
 */
class GBTextView : TextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Applies the font's colour, and its selected colour to a selected view when it has one.
     */
    fun setGBSettingsFont(font: GBSettingsFont) {
        // Transparent means there is no selected colour, so a fully transparent selected text
        // cannot be set.
        if (font.selectedColor != Color.TRANSPARENT)
            // A ColorStateList uses the first set that matches, and the empty set matches every
            // state, so it must stay last.
            setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(font.selectedColor, font.color)))
        else
            setTextColor(font.color)
    }
}
