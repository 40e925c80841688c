package com.obvizo.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.redux.Add
import com.obvizo.redux.AddTwiceEffect
import com.obvizo.redux.CounterStore
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction.SetCompanionAppStateAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.dispatchSynch
import com.obvizo.redux.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in the Robolectric host (README: `mvn -B test -Dtest=AppStart`): boots the app
 * through its manifest, turns the companion app on, dispatches actions to a store, opens the
 * companion app, prints what it shows and writes target/companion-app.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        waitFor { CompanionAppStore.getStateData() != null && CounterStore.getStateData() != null }
        dispatchSynch(CompanionAppStore, SetCompanionAppStateAction(true, app))

        for (action in listOf(Add(1), AddTwiceEffect(2), Add(3))) {
            CounterStore.dispatchAsyncAction(action)
            waitFor { CompanionAppStore.getStateData()!!.actionList.any { it.mActionID == action.hashCode().toString() } }
        }

        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        waitFor { activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)?.childCount == 3 }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        printTexts(root)

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/companion-app.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
