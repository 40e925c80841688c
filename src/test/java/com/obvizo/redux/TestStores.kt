/*
 * Shared support for the redux tests. waitFor runs the Robolectric main looper until a condition
 * holds, and dispatchSynch runs a blocking dispatch away from the test thread. CounterStore, with
 * its state, actions and two side effects, is a small store for the tests to drive.
 */
package com.obvizo.redux

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, a frame at a time, until the condition holds (stores reduce on the main thread). */
fun waitFor(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Fails with IllegalStateException once the deadline passes, so a lost update fails the
        // test instead of hanging it.
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Each round moves the main looper on by one 16 ms frame, then sleeps briefly so
        // background work can progress between rounds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        Thread.sleep(5)
    }
    // A final idle runs whatever the main thread still has queued once the condition is met.
    shadowOf(Looper.getMainLooper()).idle()
}

/** dispatchSynchAction reduces on the main thread, so it is awaited from another thread. */
fun dispatchSynch(store: BaseStoreManagement<*, *>, action: BaseActionStore) {
    var failure: Throwable? = null
    // The test thread is the main looper thread, so blocking it on a dispatch that reduces there
    // would never finish. The dispatch therefore runs on a worker while waitFor keeps the looper
    // going.
    val worker = kotlin.concurrent.thread {
        try {
            kotlinx.coroutines.runBlocking { store.dispatchSynchAction(action) }
        } catch (t: Throwable) {
            failure = t
        }
    }
    waitFor { !worker.isAlive }
    // Errors from the dispatch are rethrown here, so the caller sees them.
    failure?.let { throw it }
}

data class CounterState(val count: Int = 0, val log: List<String> = emptyList(), val note: String = "") :
    ObservableData<CounterState>(true) {
    override fun clone(): CounterState = copy()
}

class CounterSelector(store: BaseStoreManagement<*, *>) : BaseStoreSelector(store)

class Add(val amount: Int) : BaseActionStore()
class AddTwiceEffect(val amount: Int) : BaseActionStore(hasSideEffect = true)
class Orphan : BaseActionStore(hasSideEffect = true)
class Toast(val context: android.content.Context) : BaseActionStore(hasSideEffect = true)
/**
 * toString returns the text, so the recorded payload follows the text's length; the flag asks for
 * that payload to be kept in full.
 */
class Big(val text: String, full: Boolean) : BaseActionStore(forceCompanionCacheFullPayload = full) {
    override fun toString() = text
}

/** A caller's store, as an app built on the library writes one. */
object CounterStore : BaseStoreManagement<CounterState, CounterSelector>() {
    var sideEffectLookups = 0

    override fun getStoreId() = "CounterStore"
    override fun initializeState() = CounterState()
    override fun factorySelectorStore() = CounterSelector(this)

    /**
     * Add adds its amount and logs "add" plus the amount; Big keeps the first five characters of
     * its text as the note; a null state stays null.
     */
    override fun reduce(state: CounterState?, action: BaseActionStore): CounterState? = when (action) {
        is Add -> state?.copy(count = state.count + action.amount, log = state.log + "add${action.amount}")
        is Big -> state?.copy(note = action.text.take(5))
        else -> state
    }

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, CounterState>? {
        sideEffectLookups++
        return when (action) {
            is AddTwiceEffect -> object : BaseSideEffect<AddTwiceEffect, CounterState>() {
                // The returned Add is dispatched in turn, so the count rises by twice the amount.
                override suspend fun run(action: AddTwiceEffect, storeState: CounterState) = Add(action.amount * 2)
            }
            is Toast -> object : BaseSideEffect<Toast, CounterState>() {
                override suspend fun run(action: Toast, storeState: CounterState): BaseActionStore {
                    displayToast(action.context, "count is ${storeState.count}")
                    return action
                }
            }
            else -> null
        }
    }
}
