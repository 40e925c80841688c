/*
 * Shows a full-screen popup with the sleep-mode time left and a button that stops the timer.
 * newInstance puts the section id into the arguments, onCreate reads it back, and onViewCreated
 * colors and labels the views from that section's settings before it subscribes to the sleep-mode
 * store. From then on the store drives the popup: each remaining-time value rewrites the countdown
 * text, and a STOPPED status closes it.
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

import com.obvizo.dwsa.R as DwsaR
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class SleepModeRemainingTimePopupFragment : DialogFragment() {

    /**
     * Stays null if onCreate finds no activity or no arguments, and the Settings lookups then
     * receive null.
     */
    private var mSectionId: String? = null

    companion object {
        val TAG = SleepModeRemainingTimePopupFragment::class.simpleName
        private var LAYOUT_ID: Int = DwsaR.layout.sleep_mode_remaining_time_popup_fragment

        /**
         * The section id is kept in the arguments so it comes back when the system recreates the
         * fragment.
         */
        fun newInstance(sectionId: String): SleepModeRemainingTimePopupFragment {
            val fragment = SleepModeRemainingTimePopupFragment()
            val data = Bundle()
            data.putString("SECTION_ID", sectionId)
            fragment.arguments = data
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null && arguments != null) {
            mSectionId = requireArguments().getString("SECTION_ID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params are not applied; onStart sizes
        // the window to fill the screen instead.
        return inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the layer around the popup closes it without touching the timer.
        view.findViewById<View>(R.id.dismiss_layer).setOnClickListener { dismiss() }

        val sectionBackColor = Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Settings.getGbsettingsBackgroundcolor())
        // A section color of 0 falls back to white, so a lookup that returns 0 gives a white panel
        // instead of a fully transparent one.
        val backColor = if (sectionBackColor == 0) Color.WHITE else sectionBackColor

        val remainingTimePopupLayout = view.findViewById<LinearLayout>(R.id.remaining_time_popup)
        remainingTimePopupLayout.setBackgroundColor(backColor)

        view.findViewById<GBTextView>(R.id.tv_remaining_time_info).setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        view.findViewById<GBTextView>(R.id.tv_remaining_time_info).text = Languages.getLivePlusSleepModeWillTurnOff()

        // The container takes the player tint at 0.18 opacity, while the countdown text below uses
        // the same tint unchanged.
        val remainingTimeContainerBackColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId), 0.18f)
        val remainingTimeContainerLayout: LinearLayout = view.findViewById(R.id.remaining_time_container)
        remainingTimeContainerLayout.background = UiUtils.createRoundedBackground(remainingTimeContainerBackColor, 0, true)

        view.findViewById<GBTextView>(R.id.tv_remaining_time).setTextColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId))

        val saveButtonHelper = GBButtonGlobalStyleHelper.startHelperButton(view.findViewById<GBButtonIcon>(R.id.btn_stop_timer))
        saveButtonHelper.styleButtonWithLevel(1, Settings.getGbsettingsSleepModeSaveButton())

        view.findViewById<GBButtonIcon>(R.id.btn_stop_timer).text = Languages.getLivePlusSleepModeStopSleepMode()
        // The click only dispatches stopTimer; the popup closes later, when the store reports
        // STOPPED through the status selector.
        view.findViewById<GBButtonIcon>(R.id.btn_stop_timer).setOnClickListener {
            SleepModeStoreDispatcher.stopTimer()
        }

        handleSleepModeSelectors()
    }

    private fun handleSleepModeSelectors() {
        // Both observers are tied to the fragment's lifecycle, so updates stop once it is
        // destroyed; each remaining time in milliseconds is formatted by
        // Utils.milliSecondsToTimer.
        SleepModeStoreManagement.selectorStore.selectorRemainingTime().observe(this, { remainingTime ->
            (view!!.findViewById<GBTextView>(R.id.tv_remaining_time)).text = Utils.milliSecondsToTimer(remainingTime)
        })

        // Any other status leaves the popup open.
        SleepModeStoreManagement.selectorStore.selectorTimerStatus().observe(this, { status ->
            if (status == TimerStatus.STOPPED) {
                dismiss()
            }
        })
    }

    /**
     * Dropping the title and making the window background transparent leaves the layout's own
     * backgrounds as the only visible surface.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Set dialog fragment to be full screen and the dialog layout as its content view
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }
}
