package com.obvizo.v2.core.common.music.sleepmode.store

import android.os.Handler
import android.os.Looper
import com.obvizo.redux.BaseActionStore

object SleepModeStoreDispatcher {
    /**
     * Starts the sleep timer for the given number of milliseconds
     */
    fun startTimer(timeInMillis: Int) {
        // Widened to Long for the action. Example: 30 minutes is 1800000; an Int caps the timer at
        // 2147483647 ms, about 24.8 days.
        dispatch(Actions.StartTimer(timeInMillis.toLong()))
    }

    /**
     * Stops the sleep timer before its end; the player keeps playing
     */
    fun stopTimer() {
        dispatch(Actions.StopTimer())
    }

    /**
     * A store posts its first state to the main thread when it is created; an action dispatched
     * before that state lands would run its side effect on no state, so it is posted after it.
     */
    private fun dispatch(action: BaseActionStore) {
        if (SleepModeStoreManagement.getStateData() != null) {
            SleepModeStoreManagement.dispatchAsyncAction(action)
        } else {
            Handler(Looper.getMainLooper()).post { SleepModeStoreManagement.dispatchAsyncAction(action) }
        }
    }
}
