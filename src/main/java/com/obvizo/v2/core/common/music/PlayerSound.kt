/*
 * Describes one playable sound; thumbnail and stream type are private with getters, and the stream
 * type defaults to SOUND.
 */
package com.obvizo.v2.core.common.music

data class PlayerSound(val id: String, val title: String, val url: String?, var duration: Long, private var thumbnail: String, private var soundStreamType: SoundStreamType = SoundStreamType.SOUND) {

    fun getSoundStreamType(): SoundStreamType{
        return soundStreamType
    }

    fun getThumbnail(): String{
        return thumbnail
    }

}
