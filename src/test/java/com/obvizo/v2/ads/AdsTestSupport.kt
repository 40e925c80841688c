package com.obvizo.v2.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.ads.core.AdsStrategy
import com.obvizo.v2.data.Settings
import org.json.JSONObject
import org.robolectric.Robolectric

/** A private field of a first-commit object, read as the SDK's callbacks would reach it. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * The field is made accessible, and get(null) or set(null, ...) act on the static value.
 */
private fun static(cls: Class<*>, name: String) = cls.getDeclaredField(name).apply { isAccessible = true }

/** A group of the shipped settings, changed in place by a test; resetAds() reads them afresh. */
fun settingsGroup(name: String): JSONObject {
    // Calling any settings getter loads mSettings, so the field below is not null.
    Settings.getGbsettingsTcFormEnabled()
    return (static(Settings::class.java, "mSettings").get(null) as JSONObject).getJSONObject(name)
}

fun resetAds() {
    // Clearing both statics makes the next call rebuild Settings and AdsStrategy from the shipped
    // settings, dropping a test's changes.
    static(Settings::class.java, "mSettings").set(null, null)
    static(AdsStrategy::class.java, "mInstance").set(null, null)
}

/**
 * The activity is created, started and resumed by setup().
 */
fun activity(): Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
