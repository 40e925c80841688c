/*
 * Exposes the store state as LiveData streams for remaining time, a localized countdown string and
 * timer status. Each is mapped from the store's stateLiveData and filtered so that equal
 * consecutive values are not emitted again.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.core.data.languages.Languages

class SleepModeStoreSelector(store: SleepModeStoreManagement) : BaseStoreSelector(store) {
    fun selectorRemainingTime(): LiveData<Long> = Transformations.distinctUntilChanged(
        Transformations.map(SleepModeStoreManagement.stateLiveData) { state -> state.remainingTime })

    // Splits the remaining milliseconds into hours, minutes and seconds
    fun selectorRemainingTimeString(): LiveData<String> = Transformations.distinctUntilChanged(
        Transformations.map(SleepModeStoreManagement.stateLiveData) {
            // For example, 3725000 ms gives 1 hour, leaves 125000 for 2 minutes, then 5000 for 5
            // seconds; leftover milliseconds are dropped.
            Languages.getLivePlusSleepModeCountDown(
                (it.remainingTime / 3600000L).toInt(),
                ((it.remainingTime % 3600000L) / 60000L).toInt(),
                (((it.remainingTime % 3600000L) % 60000L) / 1000L).toInt()
            )
        })

    fun selectorTimerStatus(): LiveData<TimerStatus> = Transformations.distinctUntilChanged(
        Transformations.map(SleepModeStoreManagement.stateLiveData) { state -> state.timerStatus })
}
