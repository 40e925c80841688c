package com.obvizo.gbuikit.material.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A text field drawn over its own background view, with a hint line above the field.
 */
open class GBUIMatEditText : FrameLayout {
    val backgroundView: View
    val hintView: TextView
    val editText: EditText

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Takes no height of its own when the frame's height is open, so the frame is as high as
        // the column; as a match_parent child it is then stretched over the column's height.
        backgroundView = object : View(context) {
            // FrameLayout first gives a match_parent child AT_MOST while its own height is open.
            // It then measures it again with EXACTLY at the final height, which takes the other
            // branch.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) 0 else getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
        }
        // Added first, so it is drawn beneath the column.
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        hintView = TextView(context)
        editText = EditText(context)
        // The background view draws the field, so the edit text's own underline is removed.
        editText.background = null
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(hintView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        column.addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Called last, since it sets gravity on the hint and edit text created above.
        setFieldAlignment(GBUIMatEditTextStyle.FieldAlignment.LEFT)
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context): this(context, null)

    /**
     * RIGHT aligns the hint and text to the right. Any other value aligns them to the left.
     */
    fun setFieldAlignment(alignment: GBUIMatEditTextStyle.FieldAlignment) {
        val gravity = if (alignment == GBUIMatEditTextStyle.FieldAlignment.RIGHT) Gravity.RIGHT else Gravity.LEFT
        hintView.gravity = gravity
        // Vertical centring keeps the text in the middle when the field is taller than its text.
        editText.gravity = gravity or Gravity.CENTER_VERTICAL
    }
}
