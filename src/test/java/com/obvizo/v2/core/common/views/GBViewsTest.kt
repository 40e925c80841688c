/*
 * Renders GBAppleLoginButton and GBMatEditText at xxhdpi with native graphics, so each dp or sp is
 * exactly 3 px and drawn pixels can be sampled. show places the views in a column and idles the
 * main looper so they get real sizes; pixels then draws one view into a bitmap. The tests check
 * colours through drawing, background drawables and colour filters, and also text settings,
 * margins, right-to-left gravity, touch handling and measurement.
 */
package com.obvizo.v2.core.common.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.SettingsConstants.AppleButtonStyle
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GBViewsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Shows the views one under the other, 48dp high, and lays them out. */
    private fun show(vararg views: View) {
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        views.forEach { column.addView(it, LinearLayout.LayoutParams.MATCH_PARENT, 144) }
        activity.setContentView(column)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the colour of the drawable the background currently shows, which depends on the view's
     * pressed and activated states.
     */
    private fun colorOf(button: GBAppleLoginButton) = (button.background.current as GradientDrawable).color!!.defaultColor

    /**
     * The bitmap has the view's own size, so sampled coordinates are relative to the view.
     */
    private fun pixels(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun appleButtonDarkAndLight() {
        val dark = GBAppleLoginButton(activity).apply { initUI(AppleButtonStyle.DARK, true) }
        val light = GBAppleLoginButton(activity).apply { initUI(AppleButtonStyle.LIGHT, false) }
        show(dark, light)

        val darkPixels = pixels(dark)
        val lightPixels = pixels(light)
        val y = dark.height / 2
        // 1dp border (3 px) in the light colour on the dark button only
        assertEquals(Color.WHITE, darkPixels.getPixel(1, y))
        assertEquals(Color.BLACK, darkPixels.getPixel(5, y))
        // The light button has no border, so x = 1 is already on its fill.
        assertEquals(Color.WHITE, lightPixels.getPixel(1, y))
        // the logo shows in the text colour
        val icon = dark.iconView
        assertEquals(Color.WHITE, darkPixels.getPixel(icon.left + icon.width / 2, icon.top + icon.height / 2))
        assertEquals(Color.BLACK, lightPixels.getPixel(icon.left + icon.width / 2, icon.top + icon.height / 2))
        assertEquals(PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), dark.iconView.colorFilter)
        assertEquals(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN), light.iconView.colorFilter)
        // 60 px is 20dp at xxhdpi.
        assertEquals(60, icon.maxHeight)

        assertEquals(Color.BLACK, colorOf(dark))
        assertEquals(Color.WHITE, colorOf(light))
        dark.isPressed = true
        light.isPressed = true
        // Pressing switches each style's fill to its own pressed colour.
        assertEquals(0xFF333333.toInt(), colorOf(dark))
        assertEquals(0xFFCCCCCC.toInt(), colorOf(light))

        for ((button, textColor) in listOf(dark to Color.WHITE, light to Color.BLACK)) {
            assertEquals("Sign in with Apple", button.text)
            assertEquals(textColor, button.textView.currentTextColor)
            assertTrue(button.textView.typeface.isBold)
        }
    }

    @Test
    fun materialEditText() {
        val edit = GBMatEditText(activity)
        var clicks = 0
        edit.setOnClickListener { clicks++ }
        show(edit)

        // color is applied normally and selectedcolor while the field is selected.
        edit.settingsFont = GBSettingsFont(JSONObject("""{"color":"#FF0000","selectedcolor":"#00FF00"}"""))
        assertEquals(Color.RED, edit.editText.currentTextColor)
        edit.editText.isSelected = true
        assertEquals(Color.GREEN, edit.editText.currentTextColor)
        // Without JSON the text is black and its colour list has no states.
        edit.settingsFont = GBSettingsFont(null)
        assertEquals(Color.BLACK, edit.editText.currentTextColor)
        assertFalse(edit.editText.textColors.isStateful)
        // 16sp at xxhdpi
        assertEquals(48f, edit.editText.textSize, 0f)
        assertEquals(48f, edit.hintView.textSize, 0f)

        // The margins inset backgroundView from each side; a layout pass is needed before its
        // bounds change.
        edit.setLeftMargin(10)
        edit.setRightMargin(20)
        edit.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(10, edit.backgroundView.left)
        assertEquals(edit.width - 20, edit.backgroundView.right)

        // setRTL switches the horizontal gravity of both the edit text and the hint.
        edit.setRTL(true)
        assertEquals(Gravity.RIGHT, edit.editText.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals(Gravity.RIGHT, edit.hintView.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        edit.setRTL(false)
        assertEquals(Gravity.LEFT, edit.editText.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)

        // a quick tap on the field becomes a click on the view; a long press does not
        val y = edit.editText.top + edit.editText.height / 2f
        // Both taps land in the middle of the edit text: the 100 ms tap counts and the 300 ms
        // press doesn't, so the cut-off lies between the two.
        for (pressMillis in listOf(100L, 300L)) {
            edit.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 50f, y, 0))
            edit.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + pressMillis, MotionEvent.ACTION_UP, 50f, y, 0))
        }
        assertEquals(1, clicks)

        // with an open height, the field is as high as its hint and edit text
        edit.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST))
        assertEquals(edit.hintView.measuredHeight + edit.editText.measuredHeight, edit.measuredHeight)
    }

    @Test
    fun appleButtonWithoutStyleOrWhileActivated() {
        // The red background is set before initUI, so the test can see that a null style leaves it
        // in place.
        val plain = GBAppleLoginButton(activity).apply { background = ColorDrawable(Color.RED) }
        plain.initUI(null, false)
        val dark = GBAppleLoginButton(activity).apply { initUI(AppleButtonStyle.DARK, false) }
        show(plain, dark)

        // no style: the background stays and the icon is not tinted, but label and bold are set
        assertEquals(Color.RED, (plain.background as ColorDrawable).color)
        assertNull(plain.iconView.colorFilter)
        assertEquals("Sign in with Apple", plain.text)
        assertTrue(plain.textView.typeface.isBold)

        // an activated button keeps its normal colour while pressed
        dark.isActivated = true
        dark.isPressed = true
        assertEquals(Color.BLACK, colorOf(dark))

        // -1 keeps the icon and only tints it
        val logo = dark.iconView.drawable
        // The first argument is an icon value and the second a colour.
        dark.styleButtonContent(-1, Color.BLUE)
        assertSame(logo, dark.iconView.drawable)
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), dark.iconView.colorFilter)
        // The same colour goes to the icon's SRC_IN filter and to the text.
        assertEquals(Color.BLUE, dark.textView.currentTextColor)
    }
}
