package com.obvizo.redux

/**
 * Base of every store state. shouldNotifyChanges is what ObserverStateChanges asks before handing
 * a change on; clone gives the copy it keeps as the previous state.
 */
abstract class ObservableData<T : ObservableData<T>>(private val shouldNotifyChanges: Boolean = false) {

    fun getShouldNotifyChanges(): Boolean = shouldNotifyChanges

    /**
     * Must return a separate copy. Otherwise the kept previous state changes along with the
     * current one.
     */
    abstract fun clone(): T
}
