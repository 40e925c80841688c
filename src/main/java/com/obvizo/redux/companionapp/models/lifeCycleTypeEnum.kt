package com.obvizo.redux.companionapp.models

/**
 * The phase of an action that the companion app records: dispatched, then reduced.
 */
enum class lifeCycleTypeEnum {
    /**
     * Declared in the order the phases happen, so ordinals follow that order.
     */
    DISPATCH,
    REDUCE
}
