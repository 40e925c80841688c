/*
 * Drives the sleep-mode timer, its picker and remaining-time popups, and the transversal player
 * under Robolectric, with ShadowMediaPlayer media info registered for each section's live URL.
 * setUp collects every shadow player created, waits for the sleep-mode store's first state, then
 * stops the timer and the sound, so each test starts with both stopped. Timer state is read from
 * SleepModeStoreManagement and player state from GBSoundPlayerManager's live data. Countdown ticks
 * are produced by moving the main looper's clock forward, and popups are found by their fragment
 * tags.
 */
package com.obvizo.v2.core.common.music

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvizo.dwsa.R
import com.obvizo.gbuikit.components.pickers.GBUIBasePicker
import com.obvizo.gbuikit.components.pickers.GBUITimePicker
import com.obvizo.redux.dispatchSynch
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.common.music.sleepmode.SleepModePopupManager
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeRemainingTimePopupFragment
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeTimePickerPopupFragment
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.users.fragments.UserLoginFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicTest {

    /**
     * Every shadow player in creation order, so the last entry is the most recently created
     * player.
     */
    private val players = ArrayList<ShadowMediaPlayer>()
    private val tint = 0xFFC62828.toInt()

    @Before
    fun setUp() {
        for (section in listOf("radio", "jazz")) {
            // Each live URL becomes playable media of 86,400,000 ms, one day, with no preparation
            // delay, so within a test only the timer or a stop ends playback.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8000/$section/live.mp3"), ShadowMediaPlayer.MediaInfo(86_400_000, 0))
        }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // StopTimer is dispatched only once the store has its first state.
        waitFor { SleepModeStoreManagement.getStateData() != null }
        dispatchSynch(SleepModeStoreManagement, Actions.StopTimer())
        GBSoundPlayerManager.stop()
    }

    private fun activity(): FragmentActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun state() = SleepModeStoreManagement.getStateData()!!
    /**
     * Both accessors use !!, so they throw while the store or the live data has no value.
     */
    private fun player() = GBSoundPlayerManager.playerStateLiveData.value!!

    private fun play(section: String) {
        GBSoundPlayerManager.playLivePlaylist(section, "$section-playlist")
        // Later steps rely on the player already reporting PLAYING, so the helper waits for it.
        waitFor { player().status == PlayerStatus.PLAYING }
    }

    /**
     * Null when no fragment has the tag, which is how the tests see a popup has been dismissed.
     */
    private fun popup(activity: FragmentActivity, tag: String?) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun pickerStartsTimerAndPlaysSectionLive() {
        val activity = activity()
        // jazz plays first, so the test can see the timer switch playback to the picked section.
        play("jazz")

        // Tapping outside closes the popup and starts nothing
        SleepModePopupManager.initializeTimePickerPopup(activity, "radio", "radio-playlist")
        waitFor { popup(activity, SleepModeTimePickerPopupFragment.TAG)?.dialog?.isShowing == true }
        // dismiss_layer is the view that receives a tap outside the popup's content.
        popup(activity, SleepModeTimePickerPopupFragment.TAG)!!.requireView().findViewById<View>(R.id.dismiss_layer).performClick()
        waitFor { popup(activity, SleepModeTimePickerPopupFragment.TAG) == null }
        assertEquals(TimerStatus.STOPPED, state().timerStatus)

        SleepModePopupManager.initializeTimePickerPopup(activity, "radio", "radio-playlist")
        waitFor { popup(activity, SleepModeTimePickerPopupFragment.TAG)?.dialog?.isShowing == true }
        val view = popup(activity, SleepModeTimePickerPopupFragment.TAG)!!.requireView()
        assertEquals("Turn the sound off in:", view.findViewById<TextView>(R.id.tv_time_picker_info).text.toString())
        assertEquals("Start the sleep timer", view.findViewById<GBButtonIcon>(R.id.btn_start_timer).text)
        val picker = view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker)
        // Values are in seconds: the picker opens at 30 minutes, hides seconds and goes up to 24
        // hours.
        assertEquals(30 * 60, picker.selectedTime.value)
        assertFalse(picker.secondsEnabled)
        assertEquals(tint, picker.findViewById<TextView>(com.obvizo.gbuikit.R.id.viewTimePickerHoursLabel).currentTextColor)
        assertEquals(0x2EC62828, picker.highlightDrawable.color!!.defaultColor)
        assertEquals(24 * 3600, picker.maxTime.value)

        // The user drags the hours one row up: 1 h 30
        val hours = picker.findViewById<GBUIBasePicker>(com.obvizo.gbuikit.R.id.viewTimePickerHours)
        // One gesture at the middle of the hours wheel: down, move up by one rowHeight, release
        // there, which adds one hour to the 30-minute start, 5,400 s in all.
        val t = SystemClock.uptimeMillis()
        val y = hours.height / 2f
        for ((action, toY) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - hours.rowHeight, MotionEvent.ACTION_UP to y - hours.rowHeight)) {
            hours.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5f, toY, 0))
        }
        view.findViewById<GBButtonIcon>(R.id.btn_start_timer).performClick()

        // The countdown's first tick carries the whole time (less the few ms the looper moved on)
        waitFor { state().timerStatus == TimerStatus.STARTED && state().remainingTime in 5_399_000L..5_400_000L }
        waitFor { player().status == PlayerStatus.PLAYING }
        // Starting the timer also plays the picked section; its sound id is the section name with
        // -live appended.
        assertEquals(listOf("radio", "radio-playlist", "radio-live"), listOf(player().sectionId, player().playlistId, player().playingSoundId))
        // Two players exist: the jazz one has ended and a second one plays the radio URL.
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.STARTED), players.map { it.state })
        assertEquals(DataSource.toDataSource("http://localhost:8000/radio/live.mp3"), players[1].dataSource)
        assertNull(popup(activity, SleepModeTimePickerPopupFragment.TAG))
    }

    @Test
    fun remainingTimePopupCountsDownAndStops() {
        val activity = activity()
        // 65,000 ms is shown as 1:05, minutes then zero-padded seconds.
        SleepModeStoreDispatcher.startTimer(65_000)
        waitFor { state().remainingTime == 65_000L }

        SleepModePopupManager.initializeTimeRemainingPopup(activity, "radio")
        waitFor { popup(activity, SleepModeRemainingTimePopupFragment.TAG)?.dialog?.isShowing == true }
        val view = popup(activity, SleepModeRemainingTimePopupFragment.TAG)!!.requireView()
        val remaining = view.findViewById<TextView>(R.id.tv_remaining_time)
        assertEquals("The sound will turn off in:", view.findViewById<TextView>(R.id.tv_remaining_time_info).text.toString())
        assertEquals("1:05", remaining.text.toString())
        assertEquals(tint, remaining.currentTextColor)
        // One second of looper time moves the text to 1:04.
        advance(1)
        waitFor { remaining.text.toString() == "1:04" }

        // The stop button both closes the popup and stops the timer.
        view.findViewById<GBButtonIcon>(R.id.btn_stop_timer).performClick()
        waitFor { popup(activity, SleepModeRemainingTimePopupFragment.TAG) == null }
        assertEquals(TimerStatus.STOPPED, state().timerStatus)
    }

    @Test
    fun timerFinishStopsPlayerAndStopCancels() {
        play("radio")
        // With 3,000 ms, one second of looper time leaves between 1,000 and 2,000 ms, and three
        // more seconds run the timer out.
        SleepModeStoreDispatcher.startTimer(3_000)
        waitFor { state().timerStatus == TimerStatus.STARTED }
        advance(1)
        waitFor { state().remainingTime in 1_000L..2_000L }
        advance(3)
        waitFor { state().timerStatus == TimerStatus.STOPPED }
        waitFor { player().status == PlayerStatus.STOPPED }
        // The shadow player reaches END once the timer's end stops the sound.
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
        // The section stays current with an empty playlist, so the picker plays it again
        assertTrue(GBSoundPlayerManager.isSectionCurrentPlaylist("radio") && GBSoundPlayerManager.getPlaylistSoundIds().isEmpty())

        play("radio")
        SleepModeStoreDispatcher.startTimer(3_000)
        waitFor { state().timerStatus == TimerStatus.STARTED }
        // Stopping before the end cancels the countdown: after 5 s of looper time and 300 ms for
        // other threads, the sound still plays and remainingTime is still the 3,000 ms it started
        // with.
        SleepModeStoreDispatcher.stopTimer()
        waitFor { state().timerStatus == TimerStatus.STOPPED }
        advance(5)
        Thread.sleep(300)
        waitFor { true }
        assertEquals(PlayerStatus.PLAYING, player().status)
        assertEquals(3_000L, state().remainingTime)
    }

    /** A screen whose layout holds the player's placeholder, resumed. */
    private fun <T : Activity> screen(type: Class<T>, setUp: (T) -> Unit = {}): Pair<ActivityController<T>, ViewGroup> {
        // Only created here, so the content view and setUp are in place before start and resume,
        // the point at which the player is placed.
        val controller = Robolectric.buildActivity(type).create()
        // The player is placed into the view with this id; here it is the whole content.
        val placeholder = FrameLayout(controller.get()).apply { id = R.id.view_transversal_player_placeholder }
        controller.get().setContentView(placeholder)
        setUp(controller.get())
        return controller.start().resume().visible() to placeholder
    }

    /**
     * Puts the placeholder inside a fragment's view instead of the activity's own content.
     */
    class PlaceholderFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.view_transversal_player_placeholder }
    }

    @Test
    fun playerPlacedOnResumedScreens() {
        // Nothing plays: no player
        assertEquals(0, screen(AppCompatActivity::class.java).second.childCount)

        // With this flag set, the first screen's placeholder starts one animation and the next
        // screen's none.
        GBTransversalPlayerManager.setPlayerFirstTimeDisplayed(true)
        play("radio")
        val (first, firstPlaceholder) = screen(AppCompatActivity::class.java)
        val player = firstPlaceholder.getChildAt(0) as TransversalPlayerView
        assertEquals(1, shadowOf(firstPlaceholder).animations.size)
        assertEquals("Radio live", player.findViewById<TextView>(R.id.tv_transversal_player_title).text.toString())
        assertEquals(tint, player.findViewById<TextView>(R.id.tv_transversal_player_title).currentTextColor)
        // A title view built on its own also contains the title text view.
        assertNotNull(TransversalPlayerSoundTitleView(first.get(), null).findViewById(R.id.tv_transversal_player_title))

        val (_, secondPlaceholder) = screen(AppCompatActivity::class.java)
        assertTrue(secondPlaceholder.getChildAt(0) is TransversalPlayerView)
        assertEquals(0, shadowOf(secondPlaceholder).animations.size)

        // Blacklisted screens show no player
        assertEquals(0, screen(ChatDetailActivity::class.java).second.childCount)
        val login = screen(AppCompatActivity::class.java) {
            // The login fragment is added before the screen starts and resumes, so it is present
            // when the player would be placed.
            it.supportFragmentManager.beginTransaction().add(UserLoginFragment(), "login").commitNow()
        }
        assertEquals(0, login.second.childCount)

        // A placeholder in a fragment's view keeps the player while a dialog opens and closes
        val withFragment = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val holder = PlaceholderFragment()
        // Committed before start and resume, so the fragment's placeholder exists when the screen
        // resumes.
        withFragment.get().supportFragmentManager.beginTransaction().add(android.R.id.content, holder).commitNow()
        withFragment.start().resume().visible()
        val fragmentPlaceholder = holder.requireView() as ViewGroup
        assertTrue(fragmentPlaceholder.getChildAt(0) is TransversalPlayerView)
        SleepModePopupManager.initializeTimePickerPopup(withFragment.get(), "radio", "radio-playlist")
        waitFor { popup(withFragment.get(), SleepModeTimePickerPopupFragment.TAG)?.dialog?.isShowing == true }
        popup(withFragment.get(), SleepModeTimePickerPopupFragment.TAG)!!.requireView().findViewById<View>(R.id.dismiss_layer).performClick()
        waitFor { popup(withFragment.get(), SleepModeTimePickerPopupFragment.TAG) == null }
        // Still exactly one child after the dialog opened and closed: the player was neither
        // removed nor added again.
        assertEquals(1, fragmentPlaceholder.childCount)
        // Once that fragment goes, the next resumed screen gets the player again
        withFragment.get().supportFragmentManager.beginTransaction().remove(holder).commitNow()
        assertTrue(screen(AppCompatActivity::class.java).second.getChildAt(0) is TransversalPlayerView)

        // Destroying a screen empties its placeholder; a stop removes every player
        first.pause().stop().destroy()
        assertEquals(0, firstPlaceholder.childCount)
        GBSoundPlayerManager.stop()
        assertEquals(0, secondPlaceholder.childCount)
        // The view that was shown still exists, with its title text cleared.
        assertEquals("", player.findViewById<TextView>(R.id.tv_transversal_player_title).text.toString())
    }
}
