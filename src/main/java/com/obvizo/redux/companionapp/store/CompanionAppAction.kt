package com.obvizo.redux.companionapp.store

import android.content.Context

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum

object CompanionAppAction {

    /**
     * Dispatched synchronously from the SetCompanionAppStateAction effect when the companion app
     * is turned off.
     */
    class DismissNotificationAction(val context: Context) : BaseActionStore(isSynchrones = true)

    /**
     * Dispatched synchronously from the SetCompanionAppStateAction effect when the companion app
     * is turned on with a context.
     */
    class DisplayNotificationAction(val context: Context) : BaseActionStore(isSynchrones = true)

    data class ReceiveAction(
        val receivedAction: BaseActionStore,
        val baseStore: BaseStoreManagement<*, *>,
        val lifecycleType: lifeCycleTypeEnum
    ) : BaseActionStore(isSynchrones = true)

    /**
     * The context is needed by the side effect to post or remove the notification; with null the
     * state changes and the notification is left as it is.
     */
    data class SetCompanionAppStateAction(val isEnabled: Boolean, val context: Context?) :
        BaseActionStore()

    /**
     * The reducer ignores newAction when an action with the same mActionID is already listed for
     * storeID.
     */
    data class UpdateStoreActionMap(val storeID: String, val newAction: GlobalActionEntity) : BaseActionStore(isSynchrones = false)

    /**
     * Replaces any store already registered under storeID.
     */
    data class UpdateStoreMap(val storeID: String, val newBaseStore: BaseStoreManagement<*, *>) : BaseActionStore(isSynchrones = false)

    class ClearCacheAction : BaseActionStore()
}
