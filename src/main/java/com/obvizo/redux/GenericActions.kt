package com.obvizo.redux

/**
 * Namespace object for actions not tied to one store's state.
 */
object GenericActions {

    /**
     * A group of actions that the store dispatches one after the other, each reduced before the
     * next starts.
     */
    class SynchronizedActions(val listSyncActions: List<BaseActionStore>) : BaseActionStore()
}
