package com.obvizo.redux.companionapp.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Calendar

class ReceiveActionEffect :
    BaseSideEffect<CompanionAppAction.ReceiveAction, CompanionAppState>() {

    companion object {
        private val recording = Mutex()
    }

    /**
     * Records one action at a time (whichever instance the store made), on the store's current
     * state: records made at once copied the same list, or a state a reduce had already replaced,
     * and lost each other's entries.
     */
    override suspend fun run(action: CompanionAppAction.ReceiveAction, storeState: CompanionAppState): BaseActionStore =
        recording.withLock { record(action, CompanionAppStore.getStateData()!!) }

    private suspend fun record(
        action: CompanionAppAction.ReceiveAction,
        storeState: CompanionAppState
    ): BaseActionStore {
        // Throws if the state or its action list is null; copying lets the list be trimmed without
        // touching the stored one.
        val localActionList =
            ArrayList(storeState?.actionList!!)
        val newAction =
            GlobalActionEntity()

        // Ignore this if it's a ReceiveAction came from the CompanionApp store
        if (action.baseStore is CompanionAppStore)
            // Skipping the companion store's own actions keeps recording them from feeding back
            // into this effect.
            return action

        // Keep the action history bounded
        while (localActionList.size >= 30) {
            // Drops oldest entries until below 30, so adding one keeps the history at most 30.
            localActionList.removeAt(0)
        }

        // On reduce, update the already recorded entry of this action
        if (action.lifecycleType == lifeCycleTypeEnum.REDUCE) {
            // Matches by the received action's hash code; with no match, falls through and
            // dispatches the blank entity below.
            storeState.actionList.find { entity ->
                entity.mActionID == action.receivedAction.hashCode().toString()
            }?.apply {
                this.mOnReduceTimestamp = Calendar.getInstance().timeInMillis
                this.mReducedState = action.baseStore.getStateData().toString()
            }?.let {
                CompanionAppStore.dispatchSynchAction(
                    CompanionAppAction.UpdateStoreActionMap(
                        it.mStoreID,
                        it
                    )
                )
                return action
            }
        } else {
            // Basic Action Data
            newAction.mActionID = action.receivedAction.hashCode().toString()
            newAction.mStoreID = action.baseStore.getStoreId()
            newAction.mActionName = action.receivedAction.actionName

            // Payloads longer than 1000 characters are cut to their first 1000 unless the full
            // payload is forced.
            if(!action.receivedAction.forceCompanionCacheFullPayload && action.receivedAction.toString().length > 1000) {
                newAction.mPayload = (action.receivedAction.toString().substring(0, 1000))
            } else {
                newAction.mPayload = action.receivedAction.toString()
            }

            // State Data
            newAction.mOnCreationTimestamp = Calendar.getInstance().timeInMillis
            // Captured before reducing; the reduce pass later fills in the reduced state.
            newAction.mPreviousState = action.baseStore.getStateData().toString()
            localActionList.add(newAction)

            // State propagation update
            storeState.actionList = localActionList
        }

        // Reached on creation, and on reduce only when no recorded entry matched.
        CompanionAppStore.dispatchSynchAction(
            CompanionAppAction.UpdateStoreMap(
                newAction.mStoreID, action.baseStore
            )
        )

        CompanionAppStore.dispatchSynchAction(
            CompanionAppAction.UpdateStoreActionMap(
                newAction.mStoreID, newAction
            )
        )

        return action
    }

}
