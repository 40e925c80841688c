/*
 * Process-wide singleton that holds one MediaPlayer at a time and publishes the player state.
 * Starting a live stream releases any earlier player, publishes a LOADING state with a one-sound
 * playlist, then prepares asynchronously. The prepared callback starts playback and switches the
 * status to PLAYING. An error or a failed setup calls stop, which releases the player and
 * publishes a state that keeps only the section and playlist ids.
 */
package com.obvizo.v2.core.common.music

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings

/**
 * The app's sound player: plays a section's playlist through android.media.MediaPlayer and
 * publishes what plays in playerStateLiveData (main thread only).
 */
object GBSoundPlayerManager {
    private val TAG = GBSoundPlayerManager::class.java.simpleName

    private val playerState = MutableLiveData(PlayerState())
    val playerStateLiveData: LiveData<PlayerState> = playerState

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Compares with the section of the published state; a null argument matches a state that has
     * no section.
     */
    fun isSectionCurrentPlaylist(sectionId: String?): Boolean = playerState.value?.sectionId == sectionId

    /**
     * Empty when there is no state, no playlist or no list value; the order follows the playlist.
     */
    fun getPlaylistSoundIds(): List<String> = playerState.value?.currentPlaylist?.value?.map { it.id } ?: emptyList()

    /**
     * Plays the section's live stream, as the settings give it, as a playlist of one sound
     */
    fun playLivePlaylist(sectionId: String, playlistId: String?) {
        val live = Settings.getGbsettingsSectionsLive(sectionId)
        if (live == null || !Utils.isStringValid(live.optString("url"))) {
            GBLog.e(TAG, "No live stream for the section $sectionId")
            return
        }
        val sound = PlayerSound(live.optString("id"), live.optString("title"), live.optString("url"), 0L,
            live.optString("thumbnail"), SoundStreamType.LIVE)

        releasePlayer()
        // Published before the player exists, so observers show the sound as loading at once; only
        // the prepared callback raises the status to PLAYING.
        playerState.value = PlayerState(sectionId, playlistId, MutableLiveData(arrayListOf(sound)), sound.id,
            status = PlayerStatus.LOADING, soundStreamType = SoundStreamType.LIVE)

        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        player.setOnPreparedListener {
            it.start()
            // copy keeps the rest of the state, so only the status changes.
            playerState.value = playerState.value?.copy(status = PlayerStatus.PLAYING)
        }
        player.setOnErrorListener { _, what, extra ->
            GBLog.e(TAG, "Playback error $what ($extra) on ${sound.url}")
            stop()
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            true
        }
        try {
            // setDataSource can throw for a bad URL or an I/O failure; prepareAsync returns at
            // once, and the outcome arrives in the listeners above.
            player.setDataSource(sound.url)
            player.prepareAsync()
        } catch (e: Exception) {
            GBLog.e(TAG, "Impossible to play ${sound.url}", e)
            stop()
        }
    }

    /**
     * Releases the player; the section stays current with an empty playlist
     */
    fun stop() {
        releasePlayer()
        val state = playerState.value
        // Only sectionId and playlistId carry over, so isSectionCurrentPlaylist stays true for the
        // stopped section; every other field takes PlayerState's defaults.
        playerState.value = PlayerState(state?.sectionId, state?.playlistId)
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        // Cleared after release, so a later stop or play never touches a released player.
        mediaPlayer = null
    }
}
