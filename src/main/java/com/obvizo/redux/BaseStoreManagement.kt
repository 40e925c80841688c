/*
 * Runs a Redux-style store as a ViewModel. An action passed to dispatchAsyncAction goes, on an IO
 * coroutine or the caller's thread, through onActionReceived, which may replace it with the result
 * of a cached side effect. Then onReduceByAction applies reduce on the main thread and stores the
 * result in stateData, after which the action is posted to actionsFlow. When the companion app is
 * enabled, cacheable actions are reported to CompanionAppController at both the dispatch and the
 * reduce stage.
 */
package com.obvizo.redux

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class BaseStoreManagement<StateType, SelectorStore>: ViewModel() where  StateType: ObservableData<StateType>,
                                                                          SelectorStore : BaseStoreSelector {


    open fun showStoreLogs() = true

    companion object {
        val TAG = "GBRedux.store"
    }

    abstract fun getStoreId(): String

    /*  Main state value  */
    private val stateData: MutableLiveData<StateType>

    /**
     * Gets each action after its reduce finishes; postValue coalesces, so observers may see only
     * the last of several actions posted before the main thread runs.
     */
    val actionsFlow: MutableLiveData<BaseActionStore>

    /*  Selector properties to get state value  */
    val selectorStore: SelectorStore = factorySelectorStore()


    /**
     * Caches side effects by action name; null entries are kept so actions without one skip
     * mapSideEffects next time.
     */
    private val mapEffects = HashMap<String, BaseSideEffect<*, StateType>?>()

    init {
        RootStoreManagement.registerStore(this)
        stateData = MutableLiveData<StateType>()
        // postValue applies the initial state later on the main thread, so getStateData() can
        // return null right after construction.
        stateData.postValue(initializeState())
        actionsFlow = MutableLiveData<BaseActionStore>()
    }


    /*
     *
     * region REDUCER PART
     *
     */

    protected abstract fun initializeState(): StateType
    protected abstract fun factorySelectorStore(): SelectorStore

    protected abstract fun reduce(state: StateType?, action: BaseActionStore): StateType?
    protected abstract fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, StateType>?


    //
    // called when an action is dispatched
    internal suspend fun onActionReceived(action: BaseActionStore) {

        if (RootStoreManagement.logEnabled && showStoreLogs()) Log.d(TAG, "${getStoreId()} - onActionReceived: ${action.actionName}")

        // Resolved before the companion report, so a missing required side effect throws before
        // anything is reported or reduced.
        val sideEffect = getSideEffect(action)
        if (CompanionAppStore.getStateData()?.isCompanionAppEnabled == true
            && action.isCompanionAppCacheable) {
            CompanionAppController.onActionReceived(
                action,
                this,
                lifeCycleTypeEnum.DISPATCH)
        }

        // Reduces with the action returned by the side effect's run, or with the dispatched action
        // if there is none; run sees the state before this reduce.
        onReduceByAction(
            sideEffect?.run {
                if (RootStoreManagement.logEnabled && showStoreLogs()) Log.d(TAG, "${getStoreId()} - onActionReceived - Run actionSideEffect: ${action.actionName}")
                run(action, getStateData())
            } ?: action)
    }

    //
    // to send a reduce instruction to the state
    internal suspend fun onReduceByAction(action: BaseActionStore){

        // newState dans un coroutine avce le main
        withContext(Dispatchers.Main){
            // LiveData.setValue must run on the main thread, hence Dispatchers.Main; getStateData
            // sees the new value once this returns.
            stateData.value = reduce(stateData.value as StateType, action)

        }

        if (CompanionAppStore.getStateData()?.isCompanionAppEnabled == true
            && action.isCompanionAppCacheable) {
            CompanionAppController.onActionReceived(
                action,
                this,
                lifeCycleTypeEnum.REDUCE)
        }

        if (RootStoreManagement.logEnabled && showStoreLogs()) Log.d(TAG, "${getStoreId()} - onReduceByAction: ${action.actionName} State: ${stateData.value}")

    }

    // to get the side effect associated to an action; dispatches on several threads share the cache
    @Synchronized
    private fun getSideEffect(action: BaseActionStore): BaseSideEffect<*, StateType>? {

        // getOrPut treats a stored null as missing, so this check is what returns cached nulls
        // without calling mapSideEffects again.
        if (mapEffects.containsKey(action.actionName)) return mapEffects[action.actionName]
        return mapEffects.getOrPut(action.actionName, {
            // The exception is not cached, so every dispatch of that action repeats the lookup and
            // throws again.
            mapSideEffects(action) ?: if (action.hasSideEffect)
                throw Exception("Action ${action.actionName} should have a side effect but didn't found any. Remove the 'hasSideEffect' property from the action or implement the Side Effect")
            else
                null
        })
    }

    /*
     *
     * endregion REDUCER PART
     *
     */

    // use this funciton to send an action to reduce
    fun dispatchAsyncAction(action: BaseActionStore){

        // The group runs on one IO coroutine, each action waiting until the previous one is
        // reduced.
        if (action is GenericActions.SynchronizedActions) {
            CoroutineScope(Dispatchers.IO).launch(block = BaseStoreManagementDispatchSynchronizedActionClosure(this, action))
            return
        }
        if (action.isSynchrones) {
            // Blocks the calling thread until the action has been reduced and posted.
            runBlocking { dispatchSynchAction(action) }
            return
        }

        // Returns at once; actions dispatched this way run in separate coroutines with no order
        // between them.
        CoroutineScope(Dispatchers.IO).launch {
            if (RootStoreManagement.logEnabled && showStoreLogs()) Log.d(TAG, "${getStoreId()} - dispatchAction: $action")

            onActionReceived(action)
            actionsFlow.postValue(action)
        }
    }

    suspend fun dispatchSynchAction(action: BaseActionStore){

        // IO, since the companion app's synchronous record blocks this thread while it dispatches
        // in turn; Default's few threads could all be held that way at once.
        withContext(Dispatchers.IO){
            if (RootStoreManagement.logEnabled && showStoreLogs()) Log.d(TAG, "${getStoreId()} - dispatchAction: $action")

            onActionReceived(action)
            actionsFlow.postValue(action)
        }
    }

    fun getStateData(): StateType? {
        return stateData.value
    }

    val stateLiveData: LiveData<StateType>
        get() = stateData

}
