/*
 * Drives the whole app in one Robolectric test. After the application is created from its
 * manifest, it starts a local content server on the port of the configured content-server URL and
 * turns the companion app on through its store. It then runs a network request and the sleep
 * timer, and after each step checks that the companion store's action list has recorded the
 * matching action name. Last, it builds CompanionAppActivity, prints every visible non-empty text
 * and saves the rendered window as a PNG under target. The order matters: the stores must have
 * state before anything is dispatched, and recorded() assumes that state is non-null.
 */
package com.obvizo.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction.SetCompanionAppStateAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.dispatchSynch
import com.obvizo.redux.waitFor
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.store.NetworkStoreManagement
import com.obvizo.v2.data.Settings
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/**
 * The app's start in the Robolectric host (README: `mvn -B test -Dtest=AppStart`): boots the app
 * through its manifest, turns the companion app on, makes a request to the content server (the
 * stand-in, started here), starts and stops the sleep timer, opens the companion app, prints what
 * it shows and writes target/companion-app.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val server = Settings.getGbsettingsContentserverUrl()
        // The server takes its port from the settings URL, so the request below, built from the
        // same URL, reaches it.
        ContentServer.start(URL(server).port)
        waitFor { listOf(CompanionAppStore, NetworkStoreManagement, SleepModeStoreManagement).all { it.getStateData() != null } }
        dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(true, app))

        GBNetworkManager.doGet("$server/sections/users/users?sort=alpha")
        waitFor { recorded("PostResponse") }
        SleepModeStoreDispatcher.startTimer(90 * 60 * 1000)
        waitFor { recorded("UpdateRemainingTime") }
        SleepModeStoreDispatcher.stopTimer()
        waitFor { recorded("StopTimer") }

        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        // The screen is captured only once the main RecyclerView holds at least five children, so
        // the printed texts and the image show loaded content.
        waitFor { activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)?.childCount!! >= 5 }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        printTexts(root)

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/companion-app.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    /**
     * An action recorded by any earlier step still counts here; this throws if the store has no
     * state yet.
     */
    private fun recorded(name: String) = CompanionAppStore.getStateData()!!.actionList.any { it.mActionName == name }

    private fun printTexts(view: View) {
        // A view that is not visible skips its whole subtree, and children are walked depth-first
        // in child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
