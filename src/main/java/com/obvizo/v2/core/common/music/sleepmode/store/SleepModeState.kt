/*
 * Sleep-timer store state, remaining milliseconds plus status; clone returns a copy carrying both
 * values.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.ObservableData

data class SleepModeState(
    val remainingTime: Long,
    val timerStatus: TimerStatus
)
    : ObservableData<SleepModeState>() {
    override fun clone() =
        this.copy(remainingTime = remainingTime, timerStatus = timerStatus)
}
