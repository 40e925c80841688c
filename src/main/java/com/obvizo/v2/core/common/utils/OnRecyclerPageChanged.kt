/*
 * Reports a page index to the listener each time a horizontal RecyclerView's scroll comes to rest
 * exactly on a page boundary, treating one visible extent as one page.
 */
package com.obvizo.v2.core.common.utils

import androidx.recyclerview.widget.RecyclerView

class OnRecyclerPageChanged(private val listener: ((Int) -> Unit)?) : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1, so the first exact landing, including page 0, is reported.
     */
    private var currentPosition = -1
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val offset = recyclerView.computeHorizontalScrollOffset()
        val extent = recyclerView.computeHorizontalScrollExtent()
        // For example, offset 2160 and extent 1080 give 2.0, so page 2 is reported once; offset
        // 1500 gives about 1.39, which has a fractional part and is ignored.
        val position = offset.toFloat() / extent.toFloat()

        val intPosition = position.toInt()

        if (currentPosition != intPosition && position - intPosition == 0f) {
            currentPosition = intPosition
            listener?.invoke(intPosition)
        }
    }
}
