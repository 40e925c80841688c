/*
 * Lists the four sleep-timer actions sent to the store; only StartTimer passes dataStore = true to
 * its base class.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore

sealed class Actions {
    data class StartTimer(val time: Long) : BaseActionStore(dataStore = true)
    data class UpdateRemainingTime(val timeRemaining: Long) : BaseActionStore()
    class StopTimer : BaseActionStore()
    class OnTimerFinished : BaseActionStore()
}
