package com.obvizo.gbuikit.styles

/**
 * An ARGB color, as android.graphics.Color uses it.
 */
class GBUIColor(private val color: Int) {
    /**
     * Packed ARGB, ready for Paint.setColor or TextView.setTextColor.
     */
    fun toInt(): Int = color
}
