/*
 * Lists global action entities, wrapping each in an ActionListIndicator that builds and refreshes
 * its cell. Every item has the same indicator class, so the adapter uses a single view type.
 */
package com.obvizo.redux.companionapp.core.actions.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.companionapp.core.actions.list.indicators.ActionListIndicator
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListAdapter(context: Context?, configs: GBBaseAdapterConfigs, sectionId: String) :
    GBBaseRecyclerAdapter<GlobalActionEntity>(context, configs, sectionId) {

    override fun generateIndicator(item: GlobalActionEntity): GBRecyclerViewIndicator<*, *, *> {
        return ActionListIndicator(item)
    }
}
