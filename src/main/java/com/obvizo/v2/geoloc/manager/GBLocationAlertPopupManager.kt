/*
 * Shows a geolocation alert, built from the configured message, at most once and reports through a
 * LiveData flag when the caller may continue. initLocationAlertPopup first sets isPopupInitialized
 * to false. It then either shows a non-cancelable dialog or sets the flag to true right away. The
 * dialog's OK button stores a preference, so shouldDisplayPopup returns false on later launches.
 */
package com.obvizo.v2.geoloc.manager

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

object GBLocationAlertPopupManager {

    val PREF_KEY_LOCATION_ALERT_DISPLAYED = "locationAlertDisplayed"

    val isPopupInitialized = MutableLiveData<Boolean>()

    fun initLocationAlertPopup(context: Context){
        try {
            // LiveData setValue must run on the main thread, so this method has to be called from
            // it.
            isPopupInitialized.value = false
            if(shouldDisplayPopup()) {

                val alert =  AlertDialog.Builder(context)
                alert.setMessage(Settings.getGbsettingsCompilationGeolocMessage())
                        .setCancelable(false)
                        .setPositiveButton(Languages.getOk(),
                                DialogInterface.OnClickListener { dialogInterface, _ ->
                                    GBApplication.getAppContext()
                                            .getSharedPreferences(
                                                    GBApplication.getSandboxDirPrefix()
                                                            + CommonConstants.APP_START_SHARED_PREFERENCES,
                                                    Context.MODE_PRIVATE
                                            )?.edit()?.putBoolean(PREF_KEY_LOCATION_ALERT_DISPLAYED, true)?.commit()
                                    // The flag turns true only after the preference has been
                                    // written, because commit writes synchronously.
                                    isPopupInitialized.value = true
                                })

                val alertDialog = alert.create()
                // Together with setCancelable(false), this leaves the OK button as the only way to
                // close the dialog and release the flag.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            } else {
                isPopupInitialized.value = true
            }

        } catch (e : Exception){
            // After an exception the flag stays false, so observers waiting for true are not
            // released.
            GBLog.e(GBLocationAlertPopupManager::class.java.simpleName, e.message)
        }
    }

    fun shouldDisplayPopup() : Boolean {
        val prefs = GBApplication.getAppContext()
                .getSharedPreferences(
                        GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES,
                        Context.MODE_PRIVATE
                )
        // Only the presence of the key counts, not its value, and an invalid message suppresses
        // the popup.
        return !prefs.contains(PREF_KEY_LOCATION_ALERT_DISPLAYED) && Utils.isStringValid(Settings.getGbsettingsCompilationGeolocMessage())
    }
}
