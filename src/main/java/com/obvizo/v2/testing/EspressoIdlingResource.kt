/*
 * Wraps one shared Espresso counting resource so callers can mark work as busy and later as done.
 */
package com.obvizo.v2.testing

import androidx.test.espresso.idling.CountingIdlingResource

object EspressoIdlingResource {

    @JvmField
    val countingIdlingResource = CountingIdlingResource("GLOBAL")

    fun increment() {
        countingIdlingResource.increment()
    }

    fun decrement() {
        // Skips the decrement when already idle, so an unmatched call never drives the count below
        // zero.
        if (!countingIdlingResource.isIdleNow) {
            countingIdlingResource.decrement()
        }
    }
}
