/*
 * Singleton store for the sleep timer, starting at zero remaining time and STOPPED. mapSideEffects
 * turns StartTimer, StopTimer and OnTimerFinished into calls on the main dispatcher to the timer
 * handler or the sound player, and each returns the action it was given. reduce derives the next
 * state from the action. Remaining time changes only through UpdateRemainingTime, while the other
 * actions only set the status.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.sleepmode.handler.SleepModeTimerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SleepModeStoreManagement : BaseStoreManagement<SleepModeState, SleepModeStoreSelector>() {
    override fun getStoreId(): String = "SleepModeStoreManagement"

    override fun initializeState(): SleepModeState =
        SleepModeState(
            remainingTime = 0L,
            timerStatus = TimerStatus.STOPPED
        )

    /**
     * UpdateRemainingTime and any unmatched action get no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, SleepModeState>? =
        when {
            action is Actions.StartTimer -> object : BaseSideEffect<Actions.StartTimer, SleepModeState>() {
                override suspend fun run(
                    action: Actions.StartTimer,
                    storeState: SleepModeState
                ): BaseActionStore? {
                    withContext(Dispatchers.Main) {
                        SleepModeTimerHandler.initTimer(action.time)
                    }
                    return action
                }
            }

            action is Actions.StopTimer -> object : BaseSideEffect<Actions.StopTimer, SleepModeState>() {
                override suspend fun run(action: Actions.StopTimer, storeState: SleepModeState): BaseActionStore? {
                    withContext(Dispatchers.Main) {
                        SleepModeTimerHandler.stopTimer()
                    }
                    return action
                }
            }

            action is Actions.OnTimerFinished -> object : BaseSideEffect<Actions.OnTimerFinished, SleepModeState>() {
                override suspend fun run(action: Actions.OnTimerFinished, storeState: SleepModeState): BaseActionStore? {
                    withContext(Dispatchers.Main) {
                        GBSoundPlayerManager.stop()
                    }
                    return action
                }
            }

            else -> null
        }

    /**
     * A null incoming state gives null for every action, and so does any action not matched below.
     */
    override fun reduce(state: SleepModeState?, action: BaseActionStore): SleepModeState? =
        when {
            action is Actions.StartTimer -> {
                // The requested duration is not stored here; remainingTime keeps its old value
                // until an UpdateRemainingTime arrives.
                state?.copy(remainingTime = state.remainingTime, timerStatus = TimerStatus.STARTED)
            }

            // Finishing and stopping both end at STOPPED without clearing remainingTime.
            action is Actions.StopTimer || action is Actions.OnTimerFinished -> {
                state?.copy(remainingTime = state.remainingTime, timerStatus = TimerStatus.STOPPED)
            }

            // Status is kept as is, so a tick arriving after StopTimer still changes the time but
            // leaves the status at STOPPED.
            action is Actions.UpdateRemainingTime -> {
                state?.copy(remainingTime = action.timeRemaining, timerStatus = state.timerStatus)
            }

            else -> null
        }

    override fun factorySelectorStore(): SleepModeStoreSelector = SleepModeStoreSelector(this)
}
