package com.obvizo.redux

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Work run for an action before it is reduced; the action it returns is the one reduced.
 */
abstract class BaseSideEffect<ActionType : BaseActionStore, StateType : ObservableData<StateType>> {

    abstract suspend fun run(action: ActionType, storeState: StateType): BaseActionStore?

    // Entry point for the store, which only knows the action as a BaseActionStore
    @Suppress("UNCHECKED_CAST")
    @JvmName("runErased")
    suspend fun run(action: BaseActionStore, storeState: StateType?): BaseActionStore? =
        run(action as ActionType, storeState as StateType)

    protected fun displayToast(context: Context, message: String) {
        // Launched on Main because a Toast must be shown from the main thread. The scope is tied
        // to no lifecycle.
        CoroutineScope(Dispatchers.Main).launch(block = BaseSideEffectDisplayToastClosure(context, message))
    }
}
