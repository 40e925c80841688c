/*
 * A list cell whose children are inflated from store_list_view_cell into this row when it is
 * constructed.
 */
package com.obvizo.redux.companionapp.core.stores.list.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.obvizo.redux.R

class StoreListViewCell(context: Context?) : LinearLayout(context) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.store_list_view_cell, this)
    }
}
