package com.obvizo.v2.core.common.music

import androidx.lifecycle.MutableLiveData

import com.obvizo.redux.ObservableData

/**
 * Nullable ids default to an empty string rather than null, so "no section yet" is "" until set.
 */
data class PlayerState(var sectionId: String? = "", // The Id of the current music section
                       var playlistId: String? = "", // The Id of the current playlist
                       val currentPlaylist: MutableLiveData<ArrayList<PlayerSound>> = MutableLiveData(arrayListOf()),
                       var playingSoundId: String? = null,
                       var metadata: HashMap<String, Any> = hashMapOf(),
                       var status: PlayerStatus = PlayerStatus.STOPPED,
                       var isFromBookmark:Boolean = false, // Is the sound stream we're listening coming from a bookmark ?
                       val soundStreamType: SoundStreamType = SoundStreamType.SOUND,
                       val options: PlaylistOptions = PlaylistOptions()
) : ObservableData<PlayerState>(true) {
    /**
     * copy() is shallow, so the clone shares the same currentPlaylist LiveData, metadata map and
     * options instance with this state.
     */
    override fun clone(): PlayerState {
        return this.copy()
    }
}
