/*
 * Checks GBApplication's start-up and its static helpers in three Robolectric tests. The first
 * follows what onCreate sets up: foreground-activity tracking across an activity's lifecycle, a
 * registered connectivity receiver, an error log when Play services are absent, the stats
 * database, and a one-time cache cleanup guarded by a shared-preferences flag. The second
 * exercises the base-URL, image, active-flag, background-counter and navigation-depth statics, and
 * restores the base URL it changes. The third shows the location alert, stores its acceptance in
 * preferences and confirms that a later call shows nothing.
 */
package com.obvizo.v2

import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Log
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.v2.core.common.receivers.NetworkConnectivityChangedReceiver
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.geoloc.manager.GBLocationAlertPopupManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GBApplicationTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appStartsThroughItsManifest() {
        assertTrue(app is GBApplication)
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup()
        // setup() takes the activity to resumed, so it is the foreground activity; pausing it must
        // clear that reference to null rather than leave it set.
        assertSame(activity.get(), GBApplication.getForegroundActivity())
        activity.pause()
        assertNull(GBApplication.getForegroundActivity())

        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is NetworkConnectivityChangedReceiver && it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        assertTrue(ShadowLog.getLogsForTag("GBApplication").any { it.type == Log.ERROR })  // no Play services here

        StatsManager.getInstance().trackEvent("section", "Refreshed", "Users")
        // The row is read back from the database file named by StatsManager, which proves that
        // trackEvent wrote it to disk.
        SQLiteDatabase.openDatabase(app.getDatabasePath(StatsManager.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READONLY)
            .rawQuery("SELECT category, action FROM events WHERE label = ?", arrayOf("Users")).use {
                assertTrue(it.moveToFirst())
                assertEquals("section Refreshed", it.getString(0) + " " + it.getString(1))
            }

        // the maps cache is cleared once: the flag, once written, keeps later starts from deleting
        val prefs = app.getSharedPreferences("google_bug_154855417", 0)
        assertTrue(prefs.getBoolean("fixed", false))
        val cache = File(app.filesDir, "ZoomTables.data").apply { createNewFile() }
        // With the flag still set, this second onCreate must leave the new file in place.
        app.onCreate()
        assertTrue(cache.exists())
        prefs.edit().clear().commit()
        // The cleared flag makes this onCreate delete the file and write the flag back.
        app.onCreate()
        assertFalse(cache.exists())
        assertTrue(prefs.getBoolean("fixed", false))
    }

    @Test
    fun appStatics() {
        assertEquals("https://localhost:8080", GBApplication.getAppBaseUrl())
        val baseUrl = CommonConstants.BASE_URL
        CommonConstants.BASE_URL = "http://localhost:9000"
        assertEquals("http://localhost:9000", GBApplication.getAppBaseUrl())
        // Restored at once because BASE_URL is a shared mutable static, so the change would
        // otherwise outlive this check.
        CommonConstants.BASE_URL = baseUrl
        assertEquals("", GBApplication.getSandboxDirPrefix())
        assertEquals(48, GBApplication.getAppIcon().width)
        assertEquals(112, GBApplication.getAppSplashscreen().height)

        assertTrue(GBApplication.isAppActive())
        GBApplication.setAppActive(false)
        assertFalse(GBApplication.isAppActive())
        // The preference is read with a default of true, so false proves that setAppActive(false)
        // wrote it.
        assertFalse(app.getSharedPreferences(CommonConstants.APP_GENERAL_SHARED_PREFERENCES, 0).getBoolean("GB_IS_WEBZINE_ACTIVE", true))

        // The counter is compared with its own starting value, so the check holds whatever it was
        // before. Depth starts at 1; one increment gives 2, and two decrements give 0.
        val counter = GBApplication.getCounterStateForBackground()
        GBApplication.incrementCounter()
        assertEquals(counter + 1, GBApplication.getCounterStateForBackground())
        GBApplication.decrementCounter()
        assertEquals(counter, GBApplication.getCounterStateForBackground())
        GBApplication.initNavigationDepth(1)
        GBApplication.incrementNavigationDepth()
        assertEquals(2, GBApplication.getNavigationDepth())
        GBApplication.decrementNavigationDepth()
        GBApplication.decrementNavigationDepth()
        assertEquals(0, GBApplication.getNavigationDepth())
    }

    @Test
    fun locationAlertShownOnce() {
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        GBLocationAlertPopupManager.initLocationAlertPopup(activity)
        // Right after init the popup is showing but not yet marked initialized; only the OK click
        // sets the flag.
        assertEquals(false, GBLocationAlertPopupManager.isPopupInitialized.value)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("This app uses your location to show what is near you.", shadowOf(dialog).message.toString())
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("OK", ok.text.toString())
        ok.performClick()
        // Idling the main looper runs work posted by the click before the flag and the preference
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, GBLocationAlertPopupManager.isPopupInitialized.value)
        assertTrue(app.getSharedPreferences(CommonConstants.APP_START_SHARED_PREFERENCES, 0)
            .getBoolean(GBLocationAlertPopupManager.PREF_KEY_LOCATION_ALERT_DISPLAYED, false))

        // Resetting the shadow forgets the last dialog, so a null below means the second call made
        // no dialog at all.
        ShadowAlertDialog.reset()
        GBLocationAlertPopupManager.initLocationAlertPopup(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(true, GBLocationAlertPopupManager.isPopupInitialized.value)
    }
}
