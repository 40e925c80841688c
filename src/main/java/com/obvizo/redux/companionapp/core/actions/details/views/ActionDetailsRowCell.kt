/*
 * A LinearLayout row with a title, an extra-info text and a content text, inflated in every
 * constructor. initUI colors the title with the list text color from resources and the extra-info
 * text with the color passed in UIParams. The three getters hand these text views to callers,
 * which set their text.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R

class ActionDetailsRowCell : LinearLayout {

    val LAYOUT_ID = R.layout.action_details_row_cell

    constructor(context: Context?) : super(context) {
        // Passing this as the root attaches the inflated views as children of the row, which is
        // what the findViewById getters below rely on.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this)
    }

    /**
     * The title color does not come from uiParams; it is always the resource color
     * companion_list_text_color.
     */
    fun initUI(uiParams: UIParams) {
        findViewById<TextView>(R.id.action_details_row_title).setTextColor(
            context.resources.getColor(
                R.color.companion_list_text_color
            )
        )
        findViewById<TextView>(R.id.action_details_row_extra_info).setTextColor(uiParams.textColor)
    }

    fun getTitleTextView(): TextView {
        return findViewById<TextView>(R.id.action_details_row_title)
    }

    fun getExtraInfosTextView(): TextView {
        return findViewById<TextView>(R.id.action_details_row_extra_info)
    }

    fun getContentTextView(): TextView {
        return findViewById<TextView>(R.id.action_details_content)
    }

    /**
     * Defaults are a white background and black text; initUI reads only textColor.
     */
    data class UIParams(
        private val backgroundColor: Int = Color.WHITE,
        val textColor: Int = Color.BLACK
    ) : BaseUIParameters()
}
