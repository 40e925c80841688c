/*
 * Binds one store to one row of the recycler list. getViewCell creates a StoreListViewCell, and
 * refreshCell writes the store's id into that cell's title TextView. initCell does nothing, and
 * getUIParameters returns new default parameters whatever section id it gets.
 */
package com.obvizo.redux.companionapp.core.stores.list.indicators

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.list.views.StoreListViewCell

class StoreListIndicator(dataObject: BaseStoreManagement<*,*>) : GBRecyclerViewIndicator<StoreListViewCell, BaseStoreManagement<*,*>,BaseUIParameters>(dataObject) {

    override fun getViewCell(context: Context?, parent: ViewGroup?): StoreListViewCell {
        return StoreListViewCell(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<StoreListViewCell>?, uiParameters: BaseUIParameters?) {

    }

    override fun refreshCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<StoreListViewCell>?,
        gbBaseRecyclerAdapter: GBBaseRecyclerAdapter<*>?,
        uiParameters: BaseUIParameters?,
        position: Int,
        columnPosition: Int
    ) {
        // Throws a NullPointerException if the adapter passes a null holder.
        val cellView = gbRecyclerViewHolder!!.view
        val tvStoreTitle = cellView.findViewById<TextView>(R.id.tv_store_cell_title)
        // objectData is the store given to the constructor, so each row's title is its store id.
        tvStoreTitle.text = objectData.getStoreId()
    }

    override fun getUIParameters(sectionId: String?): BaseUIParameters {
        return BaseUIParameters()
    }

}
