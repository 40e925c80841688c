/*
 * Forwards actions from other redux stores into the companion store and offers two small helpers
 * over it. onActionReceived wraps the action, its source store and its lifecycle stage in a
 * ReceiveAction and dispatches it asynchronously. clearCompanionAppCache dispatches a
 * ClearCacheAction, and isCompanionAppEnabled reads the current live state.
 */
package com.obvizo.redux.companionapp

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction.ClearCacheAction
import com.obvizo.redux.companionapp.store.CompanionAppAction.ReceiveAction
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore

class CompanionAppController {
    companion object {

        fun onActionReceived(
            receivedAction: BaseActionStore,
            baseStore: BaseStoreManagement<*, *>,
            lifeCycle: lifeCycleTypeEnum
        ) {
            // Actions whose source store has the companion store's own id are not forwarded, so
            // the companion store never records its own actions as received ones.
            if (baseStore.getStoreId() != CompanionAppStore.getStoreId()) {
                CompanionAppStore.dispatchAsyncAction(
                    ReceiveAction(
                        receivedAction,
                        baseStore,
                        lifeCycle
                    )
                )
            }
        }

        fun clearCompanionAppCache() {
            CompanionAppStore.dispatchAsyncAction(ClearCacheAction())
        }

        /**
         * Returns null while the live data holds no state yet, so callers must treat null as
         * different from false.
         */
        fun isCompanionAppEnabled(): Boolean? {
            val companionAppState: CompanionAppState? =
                CompanionAppStore.stateLiveData.value
            return companionAppState?.isCompanionAppEnabled
        }
    }
}
