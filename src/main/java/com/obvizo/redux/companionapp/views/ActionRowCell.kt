/*
 * A LinearLayout row that inflates action_row_cell into itself in every constructor, so its child
 * views exist before initUI or the getters are called. initUI recolours the row's three text views
 * from a UIParams. The getters look their views up by id on each call instead of caching them.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R

class ActionRowCell : LinearLayout{

	val LAYOUT_ID : Int = R.layout.action_row_cell

	constructor (context : Context?) : super(context) {
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
	}
	constructor (context : Context?, attrs : AttributeSet?) : super(context, attrs) {
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
	}
	constructor (context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
	}

	/**
	 * The defaults give black text on a white background. Extending BaseUIParameters lets these
	 * values be passed wherever that base type is expected.
	 */
	data class UIParams(val backgroundColor : Int = Color.WHITE,  val textColor : Int = Color.BLACK):
			BaseUIParameters()

	/**
	 * The layout must contain all three ids, because calling setTextColor on a missing view throws
	 * at runtime.
	 */
	fun initUI(uiParams: ActionRowCell.UIParams) {
		this.findViewById<TextView>(R.id.action_name_text).setTextColor(uiParams.textColor)
		this.findViewById<TextView>(R.id.store_id_text).setTextColor(uiParams.textColor)
		this.findViewById<TextView>(R.id.timestamp_text).setTextColor(uiParams.textColor)
	}

	fun getActionName() : TextView
	{
		return this.findViewById<TextView>(R.id.action_name_text)
	}

	fun getStoreID() : TextView
	{
		return this.findViewById<TextView>(R.id.store_id_text)
	}

}
