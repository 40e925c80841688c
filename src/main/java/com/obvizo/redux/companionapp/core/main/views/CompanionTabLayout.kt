/*
 * A tab bar row whose children come from companion_tab_layout, inflated into this layout when it
 * is constructed.
 */
package com.obvizo.redux.companionapp.core.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.obvizo.redux.R

class CompanionTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_tab_layout, this)
    }
}
