package com.obvizo.redux

import kotlinx.coroutines.CoroutineScope

// dispatches the actions of a synchronized group one after the other
internal class BaseStoreManagementDispatchSynchronizedActionClosure(
    private val management: BaseStoreManagement<*, *>,
    private val syncAction: GenericActions.SynchronizedActions
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each action waits for the previous one to be fully reduced; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (action in syncAction.listSyncActions) {
            management.dispatchSynchAction(action)
        }
    }
}
