/*
 * Subscribes to the sound player's state in initUI and unsubscribes in resetData, so the two calls
 * must be paired: observeForever is bound to no lifecycle, and a view left subscribed keeps
 * receiving states. Each state is looked up in its playlist by the playing sound's id, and that
 * sound's title is shown, or an empty title when none matches.
 */
package com.obvizo.v2.core.common.music.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvizo.dwsa.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView
import com.obvizo.v2.data.Settings

/**
 * The player bar placed on the screens while a sound plays: the playing sound's title, in its
 * section's player tint.
 */
class TransversalPlayerView(context: Context) : LinearLayout(context) {

    private val soundTitleView = TransversalPlayerSoundTitleView(context)
    private val titleView: TextView = soundTitleView.findViewById(R.id.tv_transversal_player_title)
    /**
     * A single observer instance is kept, so removeObserver removes exactly the one that was
     * added.
     */
    private val stateObserver = Observer<PlayerState> { state -> showState(state) }

    fun initUI() {
        addView(soundTitleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        GBSoundPlayerManager.playerStateLiveData.observeForever(stateObserver)
    }

    fun resetData() {
        GBSoundPlayerManager.playerStateLiveData.removeObserver(stateObserver)
        titleView.text = ""
    }

    private fun showState(state: PlayerState) {
        val sound = state.currentPlaylist.value?.firstOrNull { it.id == state.playingSoundId }
        titleView.text = sound?.title ?: ""
        titleView.setTextColor(Settings.getGbsettingsSectionsPlayertintcolor(state.sectionId))
    }
}
