/*
 * Styles an icon button as an Apple sign-in button. initUI picks dark or light colors, builds a
 * state-list background, and sets the logo, the sign-in text and a bold typeface.
 * generateBackgroundDrawable makes the normal and pressed rounded shapes, and styleButtonContent
 * tints the text and the icon with one color. The constructors only pass through to the parent, so
 * initUI must be called after construction for any of this styling to apply.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet

import com.obvizo.dwsa.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.SettingsConstants

/**
 * GBButtonIcon made to represent an Apple button login
 */

class GBAppleLoginButton : GBButtonIcon {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * DARK gives a dark background with light text, outline and logo, and LIGHT is the reverse. A
     * null or other style leaves the background and content colors unchanged but still sets the
     * icon height, text and bold typeface.
     */
    fun initUI(styleType: SettingsConstants.AppleButtonStyle?, withBorder: Boolean) {
        val darkColor = resources.getColor(R.color.apple_signin_dark_color)
        val lightColor = resources.getColor(R.color.apple_signin_light_color)

        var mainDrawable: StateListDrawable? = null
        when(styleType) {
            SettingsConstants.AppleButtonStyle.DARK -> {
                mainDrawable = generateBackgroundDrawable(styleType, backgroundColor = darkColor, textAndOutlineColor = lightColor, withBorder = withBorder)
                styleButtonContent(R.drawable.ic_apple_logo, lightColor)
            }
            SettingsConstants.AppleButtonStyle.LIGHT -> {
                mainDrawable = generateBackgroundDrawable(styleType, backgroundColor = lightColor, textAndOutlineColor = darkColor, withBorder = withBorder)
                styleButtonContent(R.drawable.ic_apple_logo, darkColor)
            }
            else -> {}
        }

        iconView.maxHeight = resources.getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login)
        if (mainDrawable != null) {
            background = mainDrawable
        }
        text = Languages.getSigninWithApple()

        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    private fun generateBackgroundDrawable(styleType: SettingsConstants.AppleButtonStyle, backgroundColor: Int, textAndOutlineColor: Int, withBorder: Boolean): StateListDrawable {
        val drawable = StateListDrawable()
        val normalShape = UiUtils.generateShape(context, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL).apply {
            setColor(backgroundColor)
            // The optional 1 dp border takes the text color, the same as the pressed shape's
            // border.
            if (withBorder) {
                setStroke(UiUtils.convertDpToPixel(1f, context), textAndOutlineColor)
            }
        }
        val pressedShape = UiUtils.generateShape(context, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL).apply {
            // Pressed feedback moves toward contrast: a dark background is lightened and a light
            // one is darkened.
            val colorPressed: Int = if (styleType == SettingsConstants.AppleButtonStyle.DARK) {
               UiUtils.getLightenColor(backgroundColor)
            } else {
                UiUtils.getDarkenColor(backgroundColor)
            }
            setColor(colorPressed)
            if (withBorder) {
                setStroke(UiUtils.convertDpToPixel(1f, context), textAndOutlineColor)
            }
        }
        drawable.setExitFadeDuration(100)
        // StateListDrawable uses the first state set that matches, so activated wins over pressed,
        // and the empty set is the fallback that must stay last.
        drawable.addState(intArrayOf(android.R.attr.state_activated), normalShape)
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedShape)
        drawable.addState(intArrayOf(), normalShape)
        return drawable
    }

    fun styleButtonContent(iconVectorResourceId: Int,iconTextColor:Int) {
        mTextView.setTextColor(iconTextColor)

        // -1 keeps the current icon image; the tint below is applied either way.
        if (iconVectorResourceId != -1) {
            mIconView.setImageDrawable(DataManager.getVectorDrawableFromResource(iconVectorResourceId))
        }

        mIconView.setColorFilter(
                iconTextColor,
                PorterDuff.Mode.SRC_IN)
    }
}
