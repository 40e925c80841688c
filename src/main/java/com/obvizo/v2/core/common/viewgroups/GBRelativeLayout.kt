package com.obvizo.v2.core.common.viewgroups

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout whose layout direction can be set through setIsRtl.
 */
class GBRelativeLayout : RelativeLayout {

    /**
     * Set to true once setIsRtl has been called, so it tells an explicit direction apart from the
     * inherited default.
     */
    var isRtlInitialize = false

    /**
     * Standard constructor for the view. Call the parent super constructor.
     * @param context : the current context.
     */
    constructor(context: Context) : super(context)

    /**
     * Standard constructor for the view. Call the parent super constructor.
     * @param context : the current context.
     * @param attrs : the set of attributes this view can contain. No specific one here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Standard constructor for the view. Call the parent super constructor.
     * @param context : the current context.
     * @param attrs : the set of attributes this view can contain. No specific one here.
     * @param defStyleAttr : a style can can override each attibutes contained in the set. No specific one here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Change the direction of the layout according to the isRtl parameter.
     * @param isRtl : (true) direction rtl (false) direction ltr.
     */
    fun setIsRtl(isRtl: Boolean) {
        // Marked before the direction is applied, and stays true whichever direction is chosen.
        isRtlInitialize = true
        if (isRtl) {
            layoutDirection = LAYOUT_DIRECTION_RTL
        } else {
            layoutDirection = LAYOUT_DIRECTION_LTR
        }
    }
}
