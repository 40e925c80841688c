/*
 * Opens the two sleep-mode popups as dialog fragments added to the given activity's fragment
 * manager, each registered under its fragment's TAG.
 */
package com.obvizo.v2.core.common.music.sleepmode

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeRemainingTimePopupFragment
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeTimePickerPopupFragment

object SleepModePopupManager {

    fun initializeTimeRemainingPopup(context: Context, sectionId: String) {
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(
            SleepModeRemainingTimePopupFragment.newInstance(sectionId),
            SleepModeRemainingTimePopupFragment.TAG
        )
        // Commits even after the activity has saved its state, so the popup can be lost if the
        // activity is later restored from that state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Same flow as above, except the picker also receives the playlist id.
     */
    fun initializeTimePickerPopup(context: Context, sectionId: String, playlistId: String) {
        val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(
            SleepModeTimePickerPopupFragment.newInstance(sectionId, playlistId),
            SleepModeTimePickerPopupFragment.TAG
        )
        fragmentTransaction.commitAllowingStateLoss()
    }
}
