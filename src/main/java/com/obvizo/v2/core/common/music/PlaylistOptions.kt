/*
 * Plain playlist settings: looping is on unless built with loop set to false.
 */
package com.obvizo.v2.core.common.music

data class PlaylistOptions(val loop: Boolean = true)
