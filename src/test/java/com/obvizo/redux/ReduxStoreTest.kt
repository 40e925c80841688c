/*
 * Tests the redux store library through CounterStore: dispatch with and without side effects, side
 * effect lookup, ordered groups, a toast from a side effect, observers that receive previous and
 * current states, and view model creation through RootStoreManagement. Assertions work from the
 * count read at the start, since CounterStore is a single object whose state carries on between
 * dispatches.
 */
package com.obvizo.redux

import androidx.lifecycle.ViewModel
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReduxStoreTest {

    @Before
    fun initialState() {
        // The store's state is null until its initial state is set, so every test waits for it
        // first.
        waitFor { CounterStore.getStateData() != null }
    }

    @Test
    fun dispatchRunsSideEffectReducesAndPostsToActionsFlow() {
        val start = CounterStore.getStateData()!!.count
        val seen = ArrayList<BaseActionStore>()
        CounterStore.actionsFlow.observeForever { seen.add(it) }

        CounterStore.dispatchAsyncAction(AddTwiceEffect(3))
        // The side effect of AddTwiceEffect(3) yields Add(6), so the count rises by 6, and the
        // original action is still posted to actionsFlow.
        waitFor { CounterStore.stateLiveData.value!!.count == start + 6 }
        waitFor { seen.any { it is AddTwiceEffect } }

        dispatchSynch(CounterStore, Add(1))
        waitFor { CounterStore.getStateData()!!.count == start + 7 }
    }

    @Test
    fun sideEffectIsLookedUpOncePerActionNameAndAMissingOneThrows() {
        dispatchSynch(CounterStore, Add(0))
        val lookups = CounterStore.sideEffectLookups
        dispatchSynch(CounterStore, Add(0))
        // The second Add(0) does not call mapSideEffects again, so the counter stays the same.
        assertEquals(lookups, CounterStore.sideEffectLookups)

        try {
            // Orphan is flagged hasSideEffect, but mapSideEffects returns null for it, so the
            // dispatch throws; dispatchSynch rethrows the error on this thread.
            dispatchSynch(CounterStore, Orphan())
            fail("an action flagged hasSideEffect without one must throw")
        } catch (e: Exception) {
            assertTrue(e.message!!.contains("Orphan should have a side effect"))
        }
    }

    @Test
    fun synchronizedGroupIsReducedInOrder() {
        val before = CounterStore.getStateData()!!.log.size
        CounterStore.dispatchAsyncAction(GenericActions.SynchronizedActions(listOf(Add(1), Add(2), Add(3))))
        waitFor { CounterStore.getStateData()!!.log.size == before + 3 }
        // The three adds are reduced in their list order and appear as the last three log entries.
        assertEquals(listOf("add1", "add2", "add3"), CounterStore.getStateData()!!.log.takeLast(3))
    }

    @Test
    fun sideEffectShowsAToast() {
        val context = RuntimeEnvironment.getApplication()
        CounterStore.dispatchAsyncAction(Toast(context))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The side effect reads the store's count when it runs and shows that count in the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("count is "))
    }

    @Test
    fun observerGetsPreviousAndCurrentStateWhenAskedTo() {
        val changes = ArrayList<Pair<CounterState?, CounterState?>>()
        val observer = object : ObserverStateChanges<CounterState>() {
            override fun onChanged(previousValue: CounterState?, currentValue: CounterState?) {
                changes.add(previousValue to currentValue)
            }
        }
        CounterStore.stateLiveData.observeForever(observer)
        val first = CounterStore.getStateData()!!
        CounterStore.dispatchAsyncAction(Add(5))
        waitFor { changes.size == 2 }
        // LiveData delivers the current state as soon as the observer registers, so the first
        // change has no previous value; the Add(5) change then pairs the first state with the new
        // one.
        assertEquals(null, changes[0].first)
        assertEquals(first, changes[1].first)
        assertEquals(first.count + 5, changes[1].second!!.count)

        // a state that does not ask for notifications is not handed on
        val quiet = object : ObserverStateChanges<QuietState>() {
            override fun onChanged(previousValue: QuietState?, currentValue: QuietState?) = fail()
        }
        // QuietState is built without the true flag that CounterState and BoxState pass, and
        // onChanged with it never reaches the two-argument callback.
        quiet.onChanged(QuietState())
        CounterStore.stateLiveData.removeObserver(observer)

        // a state changed in place and handed on again gives its earlier value as the previous one
        val box = BoxState(1)
        val previous = ArrayList<Int?>()
        val boxObserver = object : ObserverStateChanges<BoxState>() {
            override fun onChanged(previousValue: BoxState?, currentValue: BoxState?) { previous.add(previousValue?.n) }
        }
        boxObserver.onChanged(box)
        box.n = 2
        boxObserver.onChanged(box)
        // The previous value reads 1 even though the object now holds 2, so the observer must keep
        // a clone rather than the object itself.
        assertEquals(listOf(null, 1), previous)
    }

    @Test
    fun rootStoreCreatesViewModelsAndWrapsReflectionFailures() {
        assertTrue(RootStoreManagement.create(PlainModel::class.java) is PlainModel)
        try {
            RootStoreManagement.create(NeedsArgument::class.java)
            fail()
        } catch (e: RuntimeException) {
            // NeedsArgument has no no-argument constructor, so creation fails and the failure is
            // wrapped in a RuntimeException with this message.
            assertTrue(e.message!!.contains("Cannot create an instance of"))
        }
    }

    class QuietState : ObservableData<QuietState>() {
        override fun clone() = QuietState()
    }

    class BoxState(var n: Int) : ObservableData<BoxState>(true) {
        override fun clone() = BoxState(n)
    }

    class PlainModel : ViewModel()
    class NeedsArgument(val x: Int) : ViewModel()
}
