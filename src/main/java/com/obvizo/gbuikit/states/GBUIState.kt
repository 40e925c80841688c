package com.obvizo.gbuikit.states

/**
 * A visual state that restyles its views through applyStateStyle.
 */
interface GBUIState {
    /**
     * Styles the views for this state. isUpdate is false when the state is set and true when the
     * current state is applied again.
     */
    fun applyStateStyle(isUpdate: Boolean)
}
