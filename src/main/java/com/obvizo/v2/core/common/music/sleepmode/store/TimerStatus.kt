/*
 * Whether the sleep timer is running (STARTED) or not (STOPPED).
 */
package com.obvizo.v2.core.common.music.sleepmode.store

enum class TimerStatus {
    STOPPED, STARTED
}
