/*
 * Shows the store's action list in a vertical GBRecyclerView. When the view is created,
 * initializeRecyclerView builds the adapter and loads the current snapshot from CompanionAppStore.
 * onViewCreated then subscribes to the store's action-list selector, so each later emission is
 * pushed into the same adapter through the same addListData call.
 */
package com.obvizo.redux.companionapp.core.actions.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionsListFragment : Fragment() {

    companion object {

        fun newInstance(): ActionsListFragment {
            return ActionsListFragment()
        }
    }

    /**
     * Set only in initializeRecyclerView. The observer in onViewCreated relies on that call having
     * run first; reading the field earlier throws.
     */
    lateinit var actionListAdapter: ActionListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.companion_action_list_fragment, null)
    }

    fun initializeRecyclerView() {
        // The !! requires the fragment's view to exist, which holds when this is called from
        // onViewCreated.
        val recyclerView = view!!.findViewById<GBRecyclerView>(R.id.main_screen_recyclerview_container)

        val builder = GBBaseAdapterConfigs.Builder()
        builder.setLayoutManagerOrientation(RecyclerView.VERTICAL)
        actionListAdapter = ActionListAdapter(context, builder.build(), "-1")
        recyclerView.setGBAdapter(actionListAdapter)

        // This is null when the store has no state data yet, and in that case null is handed to
        // addListData.
        val initialActionList = CompanionAppStore.getStateData()?.actionList
        actionListAdapter.addListData(initialActionList, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeRecyclerView()

        // The subscription is bound to viewLifecycleOwner rather than to the fragment, so it
        // follows the view's lifetime and a recreated view subscribes again here.
        CompanionAppStore.selectorStore.selectorActionList()
            .observe(viewLifecycleOwner, object : Observer<ArrayList<GlobalActionEntity>> {
                override fun onChanged(list: ArrayList<GlobalActionEntity>?) {
                    actionListAdapter.addListData(list, true)
                }
            })
    }

}
