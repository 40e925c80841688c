/*
 * Shows one store's live state and the actions recorded for it, inside the navbar frame from
 * CompanionBaseNavbarFragment. newInstance stores the store id in the fragment arguments, and
 * onCreateView reads it back. onViewCreated then sets up two panels, both observed with
 * viewLifecycleOwner so their observers stop when the view is destroyed. The state panel prints
 * that store's own LiveData from CompanionAppStore. The action panel takes this store's entry from
 * the selector's per-store action map and passes it to an ActionListAdapter.
 */
package com.obvizo.redux.companionapp.core.stores.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.ObservableData
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailActionListView
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailsInfoView
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppStore

import java.util.ArrayList
import java.util.HashMap

class StoreDetailsFragment : CompanionBaseNavbarFragment() {

    companion object {
        private val LAYOUT_ID = R.layout.companion_store_details_fragment
        /**
         * Used only between newInstance and onCreateView.
         */
        private const val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        fun newInstance(storeId: String): StoreDetailsFragment {
            return StoreDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STORE_ID, storeId)
                }
            }
        }
    }

    lateinit var mActionListAdapter: ActionListAdapter
    /**
     * Stays empty until onCreateView reads the arguments; both panels look up by this value, so it
     * must be set before onViewCreated.
     */
    var storeId: String = ""
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(LAYOUT_ID, mContent, true)

        // Throws if the fragment was created without newInstance, because then the arguments or
        // the id are missing.
        storeId = (arguments as Bundle).getString(EXTRA_STORE_ID)!!

        mNavbarView.getBackButton().setOnClickListener {
            // Back closes the whole host activity rather than popping a fragment.
            activity!!.finish()
        }

        mNavbarView.findViewById<TextView>(R.id.navbar_title).apply {
            text = storeId
        }

        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInfosView()
        setupStoreActionListView()
    }


    /** StoreInfos management **/

    private fun setupInfosView() {
        requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view)
            .findViewById<TextView>(R.id.tv_store_title)
            .apply {
                text = "Store State"
            }

        // If the store state, its globalStores, the map or this id's entry is null at setup, no
        // observer is added and the panel stays empty. No later retry happens.
        CompanionAppStore.stateLiveData.value?.globalStores?.mBaseStoresMap?.get(storeId)?.stateLiveData?.observe(viewLifecycleOwner,
            object : Observer<ObservableData<*>> {
                override fun onChanged(storeState: ObservableData<*>?) {
                    // Puts each field on its own line: "S(a=1, b=2)" becomes "S(a=1,\nb=2)". A
                    // null state prints "null".
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).findViewById<TextView>(R.id.tv_store_infos)
                        .text = "${storeState.toString().replace(", ", ",\n")}"
                }
            }
        )

    }


    /** Actions management **/

    private fun setupStoreActionListView() {
        requireView().findViewById<StoreDetailActionListView>(R.id.action_list_view)
            .findViewById<TextView>(R.id.tv_action_list_title).apply {
                text = "Store Actions"
            }

        val actionListAdapterConfigs = GBBaseAdapterConfigs.Builder()
            .apply { setLayoutManagerOrientation(RecyclerView.VERTICAL) }
            .build()
        mActionListAdapter = ActionListAdapter(context, actionListAdapterConfigs, "-1")

        requireView().findViewById<StoreDetailActionListView>(R.id.action_list_view)
            .findViewById<GBRecyclerView>(R.id.action_list_recyclerview).setGBAdapter(mActionListAdapter)

        val storeSelector = CompanionAppStore.selectorStore
        // Each change delivers the whole map of actions keyed by store id, and only this
        // fragment's storeId entry is read from it.
        storeSelector.selectorStoreActionMap().observe(viewLifecycleOwner,
            object : Observer<HashMap<String, ArrayList<GlobalActionEntity>>> {
                override fun onChanged(storeActionMap: HashMap<String, ArrayList<GlobalActionEntity>>) {
                    var actionList = storeActionMap[storeId]
                    // A map with no entry for this store leaves whatever the adapter already
                    // shows.
                    if (actionList != null) {
                        mActionListAdapter.addListData(actionList, true)
                    }
                }
            }
        )
    }


    /**
     * Adds nothing to the base teardown, since both observers are already tied to
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
