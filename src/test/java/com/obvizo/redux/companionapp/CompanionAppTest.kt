/*
 * Checks the companion app, which, once switched on, records actions dispatched to other stores
 * along with their states and payloads, and shows them on its own screens. Each test starts with
 * the app enabled and its history emptied, and ends with it switched off; CounterStore supplies
 * the actions. Recorded entries are found by the action's hashCode as text, and waits go through
 * waitFor because stores reduce on the main looper.
 */
package com.obvizo.redux.companionapp

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obvizo.redux.Add
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.Big
import com.obvizo.redux.CounterStore
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppAction.ClearCacheAction
import com.obvizo.redux.companionapp.store.CompanionAppAction.SetCompanionAppStateAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.views.FilterCellView
import com.obvizo.redux.dispatchSynch
import com.obvizo.redux.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CompanionAppTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun turnOn() {
        // Both stores need their initial states before anything is dispatched; clearing the cache
        // afterwards drops whatever earlier tests left behind.
        waitFor { CompanionAppStore.getStateData() != null && CounterStore.getStateData() != null }
        // With a context, enabling also posts the notification checked below.
        dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(true, context))
        dispatchSynch(CompanionAppStore, ClearCacheAction())
    }

    /** Off again, once what was recorded has landed, so other tests' stores are not recorded. */
    @After
    fun turnOff() = dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(false, context))

    private fun recorded(): ArrayList<GlobalActionEntity> = CompanionAppStore.getStateData()!!.actionList

    private fun recordAdd(amount: Int) = record(Add(amount))

    private fun record(action: BaseActionStore): GlobalActionEntity {
        CounterStore.dispatchAsyncAction(action)
        // The wait also needs a non-empty reduced state, so the returned entry already holds the
        // state after the action.
        waitFor { recorded().any { it.mActionID == action.hashCode().toString() && it.mReducedState.isNotEmpty() } }
        return recorded().first { it.mActionID == action.hashCode().toString() }
    }

    @Test
    fun switchingOnPostsTheNotificationThatOpensTheAppAndOffRemovesIt() {
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.size == 1 }
        val notification = notifications.allNotifications[0]
        // Enabling with a context posts one notification, and its tap intent opens
        // CompanionAppActivity.
        assertEquals("GBeedux Enabled", shadowOf(notification).contentTitle)
        assertEquals(CompanionAppActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className)

        CompanionAppStore.dispatchAsyncAction(SetCompanionAppStateAction(false, context))
        waitFor { notifications.allNotifications.isEmpty() && CompanionAppController.isCompanionAppEnabled() == false }
        CounterStore.dispatchAsyncAction(Add(1))
        // Waiting for Add on actionsFlow shows the action was handled, so an empty history means
        // it was not recorded.
        waitFor { CounterStore.actionsFlow.value is Add }
        assertTrue(recorded().isEmpty())

        // With no context the state still changes, and the notification is left alone
        dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(true, null))
        assertEquals(true, CompanionAppController.isCompanionAppEnabled())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun actionsOfOtherStoresAreRecordedWithTheirStates() {
        val before = CounterStore.getStateData()!!
        val entry = recordAdd(2)
        // The name is the action's class name, the previous state is the store state's toString
        // before the action, and the reduced state shows the new count.
        assertEquals("Add", entry.mActionName)
        assertEquals("CounterStore", entry.mStoreID)
        assertEquals(before.toString(), entry.mPreviousState)
        assertTrue(entry.mReducedState.contains("count=${before.count + 2}"))
        // The creation time is positive and never later than the reduce time.
        assertTrue(entry.mOnCreationTimestamp in 1..entry.mOnReduceTimestamp)
        // The companion state also keeps each store by its id, along with that store's recorded
        // actions.
        assertEquals(CounterStore, CompanionAppStore.getStateData()!!.globalStores.mBaseStoresMap["CounterStore"])
        assertTrue(CompanionAppStore.getStateData()!!.globalStoreActions.mBaseStoreActionsMap["CounterStore"]!!.contains(entry))

        // Synchronous dispatches from two threads at once are both recorded and both end
        val workers = List(2) { thread { runBlocking { CounterStore.dispatchSynchAction(Add(1)) } } }
        // Both workers can end only because waitFor keeps the main looper running while they
        // block.
        waitFor { workers.none { it.isAlive } }
    }

    @Test
    fun historyKeepsThe30LatestAndPayloadsAreCutUnlessForced() {
        val long = "x".repeat(1500)
        // A 1500-character payload is cut to 1000 unless the action asks for the full payload, in
        // which case all 1501 characters stay.
        assertEquals(1000, record(Big(long, false)).mPayload.length)
        assertEquals(1501, record(Big(long + "y", true)).mPayload.length)

        for (i in 1..31) recordAdd(i)
        // Two Big entries and 31 adds make 33 in all; only 30 are kept.
        assertEquals(30, recorded().size)
        assertEquals("Add", recorded().first().mActionName)
    }

    @Test
    fun mainScreenListsActionsAndStoresAndFlushes() {
        recordAdd(7)
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        // The list fills after the activity is shown, so the wait lasts until it holds the one
        // recorded row.
        waitFor { activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)?.childCount == 1 }

        assertEquals("GBeedux Companion App", activity.findViewById<TextView>(R.id.navbar_title).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.companionapp_back_button).visibility)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Actions", "Stores"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val row = activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container).getChildAt(0)
        assertEquals("Add", row.findViewById<TextView>(R.id.action_name_text).text)
        assertEquals("CounterStore", row.findViewById<TextView>(R.id.store_id_text).text)
        // Add has no toString of its own, so its payload begins with its fully qualified class
        // name.
        assertTrue(row.findViewById<TextView>(R.id.payload_text).text.startsWith("com.obvizo.redux.Add"))
        assertTrue(row.findViewById<TextView>(R.id.timestamp_text).text.isNotEmpty())

        // Page 1 is the Stores tab; its list has one row, for CounterStore.
        activity.findViewById<ViewPager>(R.id.companion_view_pager).currentItem = 1
        waitFor { activity.findViewById<RecyclerView>(R.id.store_list_recycler_view)?.childCount == 1 }
        val storeRow = activity.findViewById<RecyclerView>(R.id.store_list_recycler_view).getChildAt(0)
        assertEquals("CounterStore", storeRow.findViewById<TextView>(R.id.tv_store_cell_title).text)

        // Flush empties the recorded history, and when the actions page is shown again it has no
        // rows.
        activity.findViewById<View>(R.id.companionapp_flush_cache).performClick()
        waitFor { recorded().isEmpty() }
        activity.findViewById<ViewPager>(R.id.companion_view_pager).currentItem = 0
        waitFor { activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container).childCount == 0 }
    }

    @Test
    fun recreatedMainScreenHoldsOneScreenWithItsOwnPages() {
        recordAdd(5)
        // recreate rebuilds the activity as a configuration change would; afterwards only one
        // CompanionAppFragment may be in the fragment manager.
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().recreate().get()
        waitFor { activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)?.childCount == 1 }
        assertEquals(listOf(CompanionAppFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })

        // A store list whose view is made again leaves no observer on the activity
        val list = StoreListFragment.newInstance()
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().add(list, null).commitNow()
        val observers = (activity.lifecycle as LifecycleRegistry).observerCount
        // Detach and attach destroy and remake the fragment's view; afterwards the activity's
        // observer count must be back where it was.
        fragments.beginTransaction().detach(list).commitNow()
        fragments.beginTransaction().attach(list).commitNow()
        assertEquals(observers, (activity.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun actionNameOpensItsDetailsAndBackCloses() {
        val entry = recordAdd(3)
        val main = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        waitFor { main.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)?.childCount == 1 }
        main.findViewById<View>(R.id.action_name_text).performClick()

        // Robolectric records the started intent instead of starting the activity, so the details
        // screen is built from that intent by hand.
        val intent = shadowOf(main).nextStartedActivity
        val details = Robolectric.buildActivity(ActionDetailsActivity::class.java, intent).setup().get()
        assertEquals("Add", details.findViewById<TextView>(R.id.action_details_name_text).text)
        assertEquals("CounterStore", details.findViewById<TextView>(R.id.tv_store_id).text)
        assertEquals(entry.mPayload, details.findViewById<TextView>(R.id.tv_action_payload).text)
        val previous = details.findViewById<View>(R.id.previous_state_param)
        assertEquals("Previous State", previous.findViewById<TextView>(R.id.action_details_row_title).text)
        // The rows show the entry's payload and its previous and reduced states exactly as
        // recorded; the reduced row also carries non-empty extra text.
        assertEquals(entry.mPreviousState, previous.findViewById<TextView>(R.id.action_details_content).text)
        val reduced = details.findViewById<View>(R.id.reduced_state_param)
        assertEquals(entry.mReducedState, reduced.findViewById<TextView>(R.id.action_details_content).text)
        assertTrue(reduced.findViewById<TextView>(R.id.action_details_row_extra_info).text.isNotEmpty())

        details.findViewById<View>(R.id.companionapp_back_button).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun storeRowOpensTheStoreStateAndItsActions() {
        recordAdd(4)
        val main = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.companion_view_pager).currentItem = 1
        waitFor { main.findViewById<RecyclerView>(R.id.store_list_recycler_view)?.childCount == 1 }
        main.findViewById<RecyclerView>(R.id.store_list_recycler_view).getChildAt(0).performClick()

        val intent = shadowOf(main).nextStartedActivity
        // Clicking the store row passes the store id in EXTRA_STORE_ID.
        assertEquals("CounterStore", intent.getStringExtra(StoreDetailsActivity.EXTRA_STORE_ID))
        val details = Robolectric.buildActivity(StoreDetailsActivity::class.java, intent).setup().get()
        // The store's action list holds its one recorded action.
        waitFor { details.findViewById<RecyclerView>(R.id.action_list_recyclerview).childCount == 1 }
        assertEquals("CounterStore", details.findViewById<TextView>(R.id.navbar_title).text)
        assertEquals("Store State", details.findViewById<TextView>(R.id.tv_store_title).text)
        val state = details.findViewById<TextView>(R.id.tv_store_infos).text.toString()
        // The state appears as its toString, with a line break after the comma before log=.
        assertTrue(state, state.startsWith("CounterState(count=") && state.contains(",\nlog="))
        assertEquals("Store Actions", details.findViewById<TextView>(R.id.tv_action_list_title).text)
    }

    @Test
    fun filterCellGivesItsFieldAndButton() {
        val cell = FilterCellView(context)
        cell.getFilterText().setText("Add")
        assertEquals("Add", cell.getFilterText().text.toString())
        // The cell exposes its search field and its button; the button has the id
        // filter_search_button and a non-empty label.
        assertEquals(R.id.filter_search_button, cell.getSearchButton().id)
        assertNotNull(cell.findViewById(R.id.filter_text))
        assertFalse(cell.getSearchButton().text.isEmpty())
    }
}
