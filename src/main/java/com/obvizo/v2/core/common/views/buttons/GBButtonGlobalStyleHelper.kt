package com.obvizo.v2.core.common.views.buttons

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsButtonLevel
import com.obvizo.v2.data.SettingsConstants

/**
 * Styles a GBButtonIcon with the colours of a settings button level.
 */
class GBButtonGlobalStyleHelper private constructor(private val button: GBButtonIcon) {

    companion object {
        fun startHelperButton(button: GBButtonIcon) = GBButtonGlobalStyleHelper(button)
    }

    /**
     * Rounded background in the level's colour, darker while pressed, with a border of borderWidthDp
     * when the level has a border colour; text and icon in the level's text colour.
     */
    fun styleButtonWithLevel(borderWidthDp: Int, level: GBSettingsButtonLevel) {
        val background = StateListDrawable()
        // A StateListDrawable uses the first state that matches; the pressed state must be added
        // before the empty default one, or it never shows.
        background.addState(intArrayOf(android.R.attr.state_pressed), generateShape(UiUtils.getDarkenColor(level.backgroundColor), borderWidthDp, level))
        background.addState(intArrayOf(), generateShape(level.backgroundColor, borderWidthDp, level))
        button.background = background
        button.textView.setTextColor(level.textColor)
        // SRC_IN paints every opaque pixel of the icon in the text colour, so only the icon's
        // shape is kept.
        button.iconView.setColorFilter(level.textColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Each call makes a new shape, so the two states never share a drawable whose colour would
     * follow the last setColor.
     */
    private fun generateShape(color: Int, borderWidthDp: Int, level: GBSettingsButtonLevel): GradientDrawable {
        val shape = UiUtils.generateShape(button.context, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL)
        shape.setColor(color)
        // 0, the level's transparent default, means no border at all.
        if (level.borderColor != 0) {
            shape.setStroke(UiUtils.convertDpToPixel(borderWidthDp.toFloat(), button.context), level.borderColor)
        }
        return shape
    }
}
