/*
 * Shows a vertical list of the stores held by the companion app's selector store and opens the
 * store details screen when a row is tapped. onViewCreated calls setupRecyclerView, which builds
 * the adapter, attaches the click listener, gives the adapter to the GBRecyclerView and then
 * observes the selector store's map. Each time that map changes and is not empty, its values are
 * copied into a list that is handed to the adapter. The lateinit adapter field is assigned before
 * the observer is registered, so the observer always finds it set.
 */
package com.obvizo.redux.companionapp.core.stores.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.stores.list.adapters.StoreListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore

class StoreListFragment : Fragment() {

    private lateinit var mStoreListAdapter: StoreListAdapter

    companion object {
        @LayoutRes
        private val LAYOUT_ID = R.layout.companion_store_list_fragment

        /**
         * Takes no arguments, so the fragment needs nothing from a Bundle.
         */
        fun newInstance(): StoreListFragment {
            return StoreListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(LAYOUT_ID, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * Must run after the view exists, because it looks up the recycler view through view!!.
     */
    private fun setupRecyclerView() {

        // Create a list adapter

        val gbAdapterConfigs = GBBaseAdapterConfigs.Builder()
            .apply { setLayoutManagerOrientation(RecyclerView.VERTICAL) }.build()
        val adapter = StoreListAdapter(context, gbAdapterConfigs, "")

        mStoreListAdapter = adapter

        // Open the store details when a store is clicked

        adapter.setOnClickRecyclerAdapterViewListener(object : GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {
            override fun onItemClick(
                view: View,
                item: GBRecyclerViewIndicator<View, Any, BaseUIParameters>,
                position: Int
            ) {
                // Rows come from the store values given to addListData, so objectData is cast back
                // to a store to get its id; context!! throws if the fragment is no longer
                // attached.
                StoreDetailsActivity.startActivity(context!!, (item.objectData as BaseStoreManagement<*, *>).getStoreId())
            }
        })

        // Init the GBRecyclerView, it has a GBAdapter which will display all the indicators

        val recyclerView = view!!.findViewById<GBRecyclerView>(R.id.store_list_recycler_view)
        // Uses the field only after it has been assigned above.
        recyclerView.setGBAdapter(mStoreListAdapter)

        // Observe the stores map exposed by the selector store

        CompanionAppStore.selectorStore.selectorStoreMap().observe(viewLifecycleOwner, object : Observer<HashMap<String, BaseStoreManagement<*,*>>?>{
            override fun onChanged(resultsMap: HashMap<String, BaseStoreManagement<*,*>>?) {
                // A null or empty map is skipped, so the adapter keeps whatever list it showed
                // before.
                if (resultsMap.isNullOrEmpty().not()){
                    val resultList = ArrayList<BaseStoreManagement<*,*>>()
                    // Only the values are kept, and their order follows HashMap iteration; for
                    // example, a map holding stores "a" and "b" gives a two-item list in an
                    // undefined order.
                    for (mutableEntry in resultsMap){
                        resultList.add(mutableEntry.value)
                    }
                    // The whole list is passed on every change, not just the entries that differ.
                    mStoreListAdapter.addListData(resultList, true)
                }
            }
        })
    }
}
