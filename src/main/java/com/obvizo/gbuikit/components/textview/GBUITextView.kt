package com.obvizo.gbuikit.components.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A plain TextView. All three constructors pass straight through, so inflating from XML works with
 * or without a style.
 */
class GBUITextView : TextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context): super(context)

    /**
     * The laid out height in pixels, 0 before the first layout.
     */
    val viewHeight: Int
        get() = height
}
