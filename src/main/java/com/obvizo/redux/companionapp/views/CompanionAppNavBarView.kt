/*
 * A navigation bar view that inflates companionapp_navbar into itself from whichever constructor
 * is used. It then hands out its back button and its cache-flush image button, so callers can
 * attach their own click handling. Each getter looks its button up by id on every call, so the
 * result always reflects the children that are currently inflated.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout

import com.obvizo.redux.R

class CompanionAppNavBarView : LinearLayout {

    val LAYOUT_ID : Int = R.layout.companionapp_navbar

    constructor (context : Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }
    constructor (context : Context?, attrs : AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }
    constructor (context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context,
        attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }

    fun getBackButton() : ImageButton
    {
        return this.findViewById<ImageButton>(R.id.companionapp_back_button)
    }

    fun getCacheButton() : ImageButton
    {
        return this.findViewById<ImageButton>(R.id.companionapp_flush_cache)
    }

}
