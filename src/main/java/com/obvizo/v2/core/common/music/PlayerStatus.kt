/*
 * Status in the published state: LOADING while preparing, PLAYING once started.
 */
package com.obvizo.v2.core.common.music

enum class PlayerStatus {
    STOPPED, LOADING, PLAYING
}
