/*
 * A row whose children come from store_detail_action_list_view, inflated into this layout when it
 * is constructed.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.obvizo.redux.R

class StoreDetailActionListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.store_detail_action_list_view, this)
    }
}
