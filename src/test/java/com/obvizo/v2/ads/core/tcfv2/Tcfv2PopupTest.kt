/*
 * Checks when the TCF v2 consent popup appears. popup() clears the last dialog, asks
 * Tcfv2ModuleManager for the popup and returns the dialog shown, or null if there is none. An
 * empty app id or a disabled form shows nothing, even when forced. Otherwise the form comes back
 * after being cancelled but not after being answered, and forceShow brings it back regardless.
 */
package com.obvizo.v2.ads.core.tcfv2

import android.app.AlertDialog
import android.content.DialogInterface
import com.obvizo.redux.waitFor
import com.obvizo.v2.ads.activity
import com.obvizo.v2.ads.module.Tcfv2ModuleManager
import com.obvizo.v2.ads.resetAds
import com.obvizo.v2.ads.settingsGroup
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class Tcfv2PopupTest {

    /**
     * Built once per test instance, so every popup in a test attaches to this same activity.
     */
    private val activity = activity()

    private fun popup(forceShow: Boolean = false): AlertDialog? {
        ShadowAlertDialog.reset()
        Tcfv2ModuleManager().initTcfv2Popup(activity, forceShow)
        waitFor { true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @After
    fun tearDown() = resetAds()

    @Test
    fun consentFormShownWhileRequired() {
        settingsGroup("consent").put("appId", "")
        assertNull(popup(forceShow = true))
        resetAds()
        settingsGroup("consent").put("tcFormEnabled", false)
        assertNull(popup(forceShow = true))
        resetAds()

        // required: shown; dismissed unanswered it comes again, answered it does not
        val form = popup()!!
        form.cancel()
        waitFor { true }
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(form, again)
        assertTrue(again.isShowing)
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog())
        assertNull(popup())

        assertTrue(popup(forceShow = true)!!.isShowing)
    }
}
