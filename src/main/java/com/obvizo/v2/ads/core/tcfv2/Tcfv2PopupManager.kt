/*
 * Asks the consent SDK for fresh consent information and, when a consent form is available, loads
 * and shows it. Nothing runs unless settings hold a valid consent app id and the TC form flag is
 * on. The form is shown when the SDK reports consent as required or when the caller forces it.
 * After each dismissal a new form is loaded without forcing, so it appears again only while
 * consent is still required. Errors from the update or the form load are only logged.
 */
package com.obvizo.v2.ads.core.tcfv2

import android.app.Activity
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object Tcfv2PopupManager {

    val TAG = "Tcfv2PopupManager"

    fun initTcfv2Popup(activity: Activity, forceLoadPopup: Boolean) {
        if (!shouldDisplayPopup()) {
            return
        }
        val builder = ConsentRequestParameters
                .Builder()
                .apply { this.setAdMobAppId(Settings.getGbsettingsConsentAppId()) }

        val params = builder.build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // Both callbacks run later, once the SDK answers; the success callback reads form
        // availability from the same consent information object that was just updated.
        consentInformation?.requestConsentInfoUpdate(
                activity,
                params,
                {
                    if (consentInformation.isConsentFormAvailable) {
                        loadForm(activity, forceLoadPopup)
                    }
                },
                {
                    // Handle the error.
                    GBLog.e(TAG, it.message);
                })
    }

    private fun shouldDisplayPopup(): Boolean {
        return (Utils.isStringValid(Settings.getGbsettingsConsentAppId())
                && Settings.getGbsettingsTcFormEnabled())
    }

    // Loading TC PopUp
    fun loadForm(activity: Activity, forceLoadPopup: Boolean) {
        UserMessagingPlatform.loadConsentForm(activity, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
                    consentForm ->
                    val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                    if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED || forceLoadPopup) {
                        consentForm.show(activity, object : ConsentForm.OnConsentFormDismissedListener {
                            override fun onConsentFormDismissed(loadAndShowError: FormError?) {
                                // Passing false keeps a forced popup from reappearing endlessly:
                                // the reloaded form is shown again only while the status stays
                                // REQUIRED.
                                loadForm(activity, false)
                            }
                        })
                    }
                }, UserMessagingPlatform.OnConsentFormLoadFailureListener {
                // Handle the error
                GBLog.e(TAG, it.message);
                }
        )
    }
}
