package com.obvizo.v2.core.common.music

/**
 * VISIBLE: the player view shown on screen; STANDBY: a view kept to be placed again.
 */
enum class ViewState {
    VISIBLE, STANDBY
}
