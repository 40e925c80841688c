/*
 * Checks which state GBUIStateHandler styles: setCurrentState styles the state under the new key
 * with isUpdate false, updateCurrentState restyles the current one with true, and states replaced
 * or added later are used from then on. Robolectric runs it because SparseArray is an Android
 * class.
 */
package com.obvizo.gbuikit

import android.util.SparseArray
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.states.GBUIStateHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GBUIStateHandlerTest {
    private val styled = mutableListOf<String>()

    /**
     * Each state records its name and isUpdate flag in styled when applied, so the list shows the
     * order and kind of every styling.
     */
    private fun states(vararg keyed: Pair<Int, String>) = SparseArray<GBUIState>().apply {
        keyed.forEach { (key, name) ->
            put(key, object : GBUIState {
                override fun applyStateStyle(isUpdate: Boolean) {
                    styled += "$name $isUpdate"
                }
            })
        }
    }

    @Test
    fun statesAreStyledByKey() {
        val handler = GBUIStateHandler(states(1 to "normal", 2 to "selected"))
        handler.setCurrentState(2)
        handler.updateCurrentState()
        // A one-entry array read at key 0 is just a way to get a lone state object.
        handler.putState(2, states(0 to "pressed")[0])
        handler.updateCurrentState()
        handler.putAllStates(states(3 to "disabled"))
        handler.setCurrentState(3)
        handler.setCurrentState(1)
        assertEquals(listOf("selected false", "selected true", "pressed true", "disabled false", "normal false"), styled)
    }

    @Test
    fun unknownKeysAndLaterChangesToTheGivenArrayStyleNothing() {
        val given = states(1 to "normal")
        val handler = GBUIStateHandler(given)
        given.put(2, states(0 to "late")[0])
        handler.setCurrentState(2)
        handler.updateCurrentState()
        assertEquals(2, handler.getCurrentState())
        assertEquals(emptyList<String>(), styled)
    }
}
