/*
 * Runs the one shared sleep-mode countdown and reports each second's remaining time and the finish
 * to SleepModeStoreManagement. initTimer cancels any running countdown before starting a new one,
 * so only one timer is active at a time.
 */
package com.obvizo.v2.core.common.music.sleepmode.handler

import android.os.CountDownTimer
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SleepModeTimerHandler {
    private const val COUNTDOWN_INTERVAL = 1000L

    private var mCountDownTimer: CountDownTimer? = null

    fun initTimer(time: Long) {
        stopTimer()

        mCountDownTimer = object : CountDownTimer(time, COUNTDOWN_INTERVAL) {
            override fun onFinish() {
                SleepModeStoreManagement.dispatchAsyncAction(Actions.OnTimerFinished())
            }

            // Each tick dispatches a synchronous UpdateRemainingTime from a new main-thread
            // coroutine, while onFinish dispatches the asynchronous OnTimerFinished.
            override fun onTick(millisUntilFinished: Long) {
                CoroutineScope(Dispatchers.Main).launch {
                    SleepModeStoreManagement.dispatchSynchAction(Actions.UpdateRemainingTime(millisUntilFinished))
                }
            }
        }

        mCountDownTimer?.start()
    }

    /**
     * Cancelling keeps the reference; the next initTimer replaces it.
     */
    fun stopTimer() {
        mCountDownTimer?.cancel()
    }
}
