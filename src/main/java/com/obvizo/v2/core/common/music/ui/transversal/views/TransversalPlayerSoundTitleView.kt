/*
 * A RelativeLayout that inflates the transversal_player_music_view layout into itself, so the same
 * view tree is built whether it is created in code or from XML with or without a default style.
 * Its nested parameters class lets callers run the base cell-parameter generation and get back the
 * subclass type.
 */
package com.obvizo.v2.core.common.music.ui.transversal.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.dwsa.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters

class TransversalPlayerSoundTitleView : RelativeLayout {

    /**
     * Both generation methods return this same instance after the base class fills it, so the
     * override keeps the subclass type and callers need no cast.
     */
    class TransversalPlayerMusicViewUIParams: CommonListCellBaseUIParameters() {
        override fun generateParameters(sectionId: String): TransversalPlayerMusicViewUIParams =
            generateParametersTyped(sectionId)

        fun generateParametersTyped(sectionId: String): TransversalPlayerMusicViewUIParams {
            super.generateParameters(sectionId)
            return this
        }
    }

    constructor(context: Context): super(context) {
        // With attachToRoot set to true, the inflated views become direct children of this layout,
        // and no separate root has to be added; each constructor repeats this step so every
        // creation path gets the children.
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.transversal_player_music_view, this, true)
    }

    fun initUI(uiParams: TransversalPlayerMusicViewUIParams) {

    }
}
