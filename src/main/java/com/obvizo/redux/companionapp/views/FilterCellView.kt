/*
 * A LinearLayout cell that inflates filter_cell into itself in every constructor. It exposes its
 * search button and filter text field, and the caller reads the text and reacts to the button. The
 * lookups by id run on each getter call, and the inflated layout must contain both ids.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.obvizo.redux.R

class FilterCellView : LinearLayout{

    val LAYOUT_ID : Int = R.layout.filter_cell

    constructor (context : Context?) : super(context) { LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this) }

    constructor (context : Context?, attrs : AttributeSet?) : super(context, attrs) { LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this) }

    constructor (context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) { LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this) }

    fun getSearchButton() : Button {
        return this.findViewById<Button>(R.id.filter_search_button)
    }

    fun getFilterText() : EditText {
        return this.findViewById<EditText>(R.id.filter_text)
    }

}
