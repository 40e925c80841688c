/*
 * Keeps GBUIState objects in a sparse array keyed by integer and tracks one current key, starting
 * at -1. setCurrentState applies that state's style with false, and updateCurrentState reapplies
 * it with true.
 */
package com.obvizo.gbuikit.states

import android.util.SparseArray
import androidx.core.util.putAll

class GBUIStateHandler(states: SparseArray<GBUIState>) {

    private val statesList = SparseArray<GBUIState>()
    private var currentState: Int = -1

    init {
        statesList.putAll(states)
    }

    fun setCurrentState(value: Int) {
        currentState = value
        // The key is stored even when no state exists for it, so a later putState followed by
        // updateCurrentState can style it.
        if (statesList.indexOfKey(currentState) >= 0) {
            statesList[currentState].applyStateStyle(false)
        }
    }

    fun updateCurrentState() {
        if (statesList.indexOfKey(currentState) >= 0) {
            statesList[currentState].applyStateStyle(true)
        }
    }

    fun getCurrentState(): Int = currentState

    fun putState(index: Int, state: GBUIState) {
        statesList.put(index, state)
    }

    fun putAllStates(newStates: SparseArray<GBUIState>) {
        for (i in 0 until newStates.size()) {
            putState(newStates.keyAt(i), newStates.valueAt(i))
        }

    }

}
