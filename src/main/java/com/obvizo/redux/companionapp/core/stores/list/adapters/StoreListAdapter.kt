/*
 * Lists store management objects, wrapping each in a StoreListIndicator that builds and refreshes
 * its cell. Every item has the same indicator class, so the adapter uses a single view type.
 */
package com.obvizo.redux.companionapp.core.stores.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.stores.list.indicators.StoreListIndicator

class StoreListAdapter(context: Context?, configs: GBBaseAdapterConfigs, sectionId: String) :
    GBBaseRecyclerAdapter<BaseStoreManagement<*, *>>(context, configs, sectionId) {

    override fun generateIndicator(item: BaseStoreManagement<*, *>): GBRecyclerViewIndicator<*, *, *> {
        return StoreListIndicator(item)
    }
}
