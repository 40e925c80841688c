/*
 * Shows a full-screen dialog where the user picks an hours-and-minutes duration for sleep mode,
 * then starts the countdown and makes sure the section's live playlist is playing. The section and
 * playlist ids travel in the fragment arguments set by newInstance and are read in onCreate.
 * onViewCreated uses them to apply the section's colors and fonts. Pressing the start button turns
 * the picker value into milliseconds, hands it to SleepModeStoreDispatcher, starts playback when
 * needed and dismisses. Tapping the dismiss layer only closes the dialog.
 */
package com.obvizo.v2.core.common.music.sleepmode.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import com.obvizo.gbuikit.components.pickers.GBUITimePicker
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont

class SleepModeTimePickerPopupFragment : DialogFragment() {

    private var mSectionId: String? = null
    private var mPlaylistId: String? = null

    companion object {

        private var LAYOUT_ID = R.layout.sleep_mode_timer_picker_popup_fragment

        val TAG = SleepModeTimePickerPopupFragment::class.simpleName

        /**
         * The bundle keys here must match the ones read in onCreate, so build the fragment through
         * this method and not the bare constructor.
         */
        fun newInstance(sectionId: String, playlistId: String): SleepModeTimePickerPopupFragment {
            val fragment = SleepModeTimePickerPopupFragment()
            val args = Bundle()
            args.putString("SECTION_ID", sectionId)
            args.putString("PLAYLIST_ID", playlistId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { _ ->
            arguments?.let {
                // The ids are read only when an activity and arguments are both present; otherwise
                // they stay null, and playPlaylist's non-null assertion on mSectionId would then
                // throw.
                mSectionId = requireArguments().getString("SECTION_ID")
                mPlaylistId = requireArguments().getString("PLAYLIST_ID")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.dismiss_layer).setOnClickListener { dismiss() }

        val backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Settings.getGbsettingsBackgroundcolor())
        // A resolved color of 0 is treated as unset and replaced with white, so the popup always
        // gets an opaque background.
        val backColor = if (backgroundColor == 0) Color.WHITE else backgroundColor

        view.findViewById<LinearLayout>(R.id.time_picker_popup).setBackgroundColor(backColor)

        // Set Info text
        view.findViewById<GBTextView>(R.id.tv_time_picker_info).setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        view.findViewById<GBTextView>(R.id.tv_time_picker_info).text = Languages.getLivePlusSleepModeTurnOff()

        // Set start sleep mode button
        val startSleepModeButtonLevel = Settings.getGbsettingsSleepModeSaveButton()
        GBButtonGlobalStyleHelper.startHelperButton(view.findViewById(R.id.btn_start_timer))
                .styleButtonWithLevel(1, startSleepModeButtonLevel)
        view.findViewById<GBButtonIcon>(R.id.btn_start_timer).setText(Languages.getLivePlusSleepModeStartSleepMode())
        view.findViewById<GBButtonIcon>(R.id.btn_start_timer).setOnClickListener { handleSelectedTime() }

        // Set Time Picker
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).enableSeconds(false)
        // The picker opens at the configured default, given in minutes; for example 90 shows 1 h
        // 30 min.
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).setCurrentTime(GBUITimePicker.GBUITime.newFromMinutes(Settings.getGbsettingsSleepModeDefaultValue()))

        val pickersTextSize = resources.getDimensionPixelOffset(R.dimen.live_player_sleep_mode_popup_picker_text_size).toFloat()

        // Digits, separators and labels all use the section's player tint; the digits and
        // separators use the dimension size, while the labels use a fixed 15f.
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).pickersFont = GBUIFont(color = GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), size = pickersTextSize)
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).separatorsFont = GBUIFont(color = GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), size = pickersTextSize)
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).labelsFont = GBUIFont(color = GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), size = 15f)

        // The highlight is the same tint at 18% opacity.
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).setHighlightColor(GBUIColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId), 0.18f)))

        // Limits the selectable duration to 24 hours.
        view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).maxTime = GBUITimePicker.GBUITime.newFromHours(24)
    }

    private fun handleSelectedTime() {
        // view!! throws if the view is already gone; the button's click listener normally fires
        // only while the view exists.
        view!!.let {
            val selectedTime = it.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker).selectedTime
            // Example: 1 h 30 min 0 s gives ((1*60+30)*60+0)*1000 = 5,400,000 ms; with seconds
            // disabled the seconds term is normally 0.
            val selectedTimeInMillis = ((selectedTime.hours * 60 + selectedTime.minutes) * 60 + selectedTime.seconds) * 1000

            // The countdown is started first, then playback is requested, and only then is the
            // dialog dismissed.
            SleepModeStoreDispatcher.startTimer(selectedTimeInMillis)
            playPlaylist()

            dismiss()
        }
    }

    private fun playPlaylist() {
        // With no player state or another section's playlist, playback is stopped and this
        // section's live playlist started. When this section is current but its queue is empty,
        // the playlist is started. When sounds are already queued, playback is left as it is.
        if (GBSoundPlayerManager.playerStateLiveData.value != null && GBSoundPlayerManager.isSectionCurrentPlaylist(mSectionId)) {
            if (GBSoundPlayerManager.getPlaylistSoundIds().isEmpty()) {
                GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
            }
        } else {
            GBSoundPlayerManager.stop()
            GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
        }
    }

    /**
     * Removing the title and clearing the window background leaves only the layout's own
     * background visible; requestFeature is called here, before the dialog receives its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // Set size of Fragment (fullscreen)
        // This runs after super.onStart() has shown the dialog, so the full-screen size is applied
        // to the live window. The view is inflated without a parent, so its own root size is not
        // used.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
