/*
 * Reduces companion app actions into a CompanionAppState and maps some of them to side effects.
 * SetCompanionAppStateAction changes the enabled flag in the reducer, and its side effect
 * dispatches a display or dismiss action. Those two actions then reach
 * CompanionNotificationManager through their own side effects. UpdateStoreActionMap and
 * UpdateStoreMap record actions and stores under a store ID, ClearCacheAction empties the list and
 * both maps, and ReceiveAction goes to ReceiveActionEffect.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.notification.CompanionNotificationManager
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores
import com.obvizo.redux.companionapp.store.effects.ReceiveActionEffect

import java.util.ArrayList

object CompanionAppStore : BaseStoreManagement<CompanionAppState, CompanionAppStoreSelector>() {
    /**
     * The store starts disabled, with an empty action list and empty store and action maps.
     */
    override fun initializeState(): CompanionAppState {
        return CompanionAppState(
            false,
            ArrayList(),
            GlobalStores(),
            GlobalStoreActions()
        )
    }

    override fun reduce(
        state: CompanionAppState?,
        action: BaseActionStore
    ): CompanionAppState? {
        when (action) {
            is CompanionAppAction.SetCompanionAppStateAction -> {
                return state?.copy(isCompanionAppEnabled = action.isEnabled)
            }

            is CompanionAppAction.UpdateStoreActionMap -> {
                // The map is taken from the current state and changed in place; the new
                // GlobalStoreActions wraps this same instance.
                val actionMap = state?.globalStoreActions?.mBaseStoreActionsMap

                val resultGlobalStoreAction = GlobalStoreActions()

                // The state must not be null here, because the !! on the map throws otherwise.
                if (actionMap!!.containsKey(action.storeID)) {
                    // An action already registered for this store leaves the list unchanged
                    for (actionEntity in actionMap[action.storeID]!!) {
                        // Duplicates are matched by mActionID alone. If store "A" already holds an
                        // action with ID 5, a second action with ID 5 adds nothing.
                        if (actionEntity.mActionID == action.newAction.mActionID) {
                            resultGlobalStoreAction.mBaseStoreActionsMap = actionMap
                            return state.copy(globalStoreActions = resultGlobalStoreAction)
                        }
                    }
                    actionMap[action.storeID]?.add(action.newAction)
                    resultGlobalStoreAction.mBaseStoreActionsMap = actionMap
                    return state.copy(globalStoreActions = resultGlobalStoreAction)
                } else {
                    // A store ID seen for the first time gets a new one-item list. This branch
                    // then falls through to return the same state instance, whose map already
                    // holds the new entry.
                    actionMap[action.storeID] = ArrayList()
                    actionMap[action.storeID]?.add(action.newAction)
                }
            }

            is CompanionAppAction.UpdateStoreMap -> {
                val storeMap = state?.globalStores?.mBaseStoresMap
                val resultGlobalStore = GlobalStores()

                // put replaces any store already saved under this ID. With a null state nothing is
                // stored and null is returned.
                storeMap?.put(action.storeID, action.newBaseStore)
                storeMap?.let { resultGlobalStore.mBaseStoresMap = it }
                return state?.copy(globalStores = resultGlobalStore)
            }

            is CompanionAppAction.ClearCacheAction -> {
                // Only the cached collections are reset, so isCompanionAppEnabled keeps its value.
                return state?.copy(actionList = ArrayList(),globalStores = GlobalStores(), globalStoreActions = GlobalStoreActions())
            }
        }
        // ReceiveAction and the display and dismiss actions reach this point and leave the state
        // as it was.
        return state
    }

    override fun showStoreLogs(): Boolean {
        return false
    }

    /**
     * Any action not matched below returns null and has no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, CompanionAppState>? {
        return when (action) {
            is CompanionAppAction.SetCompanionAppStateAction -> object :
                BaseSideEffect<CompanionAppAction.SetCompanionAppStateAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.SetCompanionAppStateAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    // A null context neither posts nor removes the notification.
                    if (action.isEnabled && action.context != null) {
                        // Display is chosen only when the flag is true and a context is present.
                        // False with a context leads to dismiss.
                        CompanionAppStore.dispatchSynchAction(
                            CompanionAppAction.DisplayNotificationAction(action.context)
                        )
                    } else if (action.context != null) {
                        CompanionAppStore.dispatchSynchAction(
                            CompanionAppAction.DismissNotificationAction(action.context)
                        )
                    }

                    // Each effect returns the action it received.
                    return action
                }
            }

            is CompanionAppAction.ReceiveAction -> ReceiveActionEffect()
            is CompanionAppAction.DisplayNotificationAction -> object :
                BaseSideEffect<CompanionAppAction.DisplayNotificationAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.DisplayNotificationAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    // A new notification manager is built from the action's context on every run.
                    CompanionNotificationManager(action.context).generateNotification()
                    return action
                }
            }

            is CompanionAppAction.DismissNotificationAction -> object :
                BaseSideEffect<CompanionAppAction.DismissNotificationAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.DismissNotificationAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    CompanionNotificationManager(action.context).dismissNotification()
                    return action
                }
            }

            else -> null
        }
    }

    /**
     * The store is identified by this fixed string.
     */
    override fun getStoreId(): String {
        return "CompanionAppStore"
    }

    override fun factorySelectorStore(): CompanionAppStoreSelector {
        // The selector is given this store instance.
        return CompanionAppStoreSelector(this)
    }
}
