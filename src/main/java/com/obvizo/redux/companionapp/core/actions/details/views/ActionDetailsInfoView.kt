/*
 * A RelativeLayout that inflates its info layout in every constructor. initUI fills the fixed
 * titles for store id and payload. The fragment then writes the values into tv_store_id and
 * tv_action_payload.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.redux.R

class ActionDetailsInfoView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
    }

    /**
     * Can be called any time after construction, because every constructor has already inflated
     * the child views it looks up.
     */
    fun initUI() {
        findViewById<TextView>(R.id.tv_store_id_title).text = "Store Id:"
        findViewById<TextView>(R.id.tv_action_payload_title).text = "Action Payload:"
    }

}
