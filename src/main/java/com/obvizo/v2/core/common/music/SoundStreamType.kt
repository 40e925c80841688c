/*
 * Kind of sound played; a live stream is played with LIVE.
 */
package com.obvizo.v2.core.common.music

enum class SoundStreamType {
    SOUND, LIVE
}
