package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import org.json.JSONObject

/**
 * A font of the settings, read from its JSON object ({"color": "#RRGGBB", "selectedcolor": "#RRGGBB"}).
 * Without an object, or without a key, the colour is black and there is no selected colour
 * (transparent).
 */
class GBSettingsFont(json: JSONObject?) {
    val color: Int = parseColor(json, "color", Color.BLACK)
    val selectedColor: Int = parseColor(json, "selectedcolor", Color.TRANSPARENT)

    companion object {
        /** The colour under key, or defaultColor when it is missing or not a colour. */
        fun parseColor(json: JSONObject?, key: String, defaultColor: Int): Int {
            val value = json?.optString(key)
            // A null object and a missing key both end here, because optString gives "" for a
            // missing key.
            if (value.isNullOrEmpty()) return defaultColor
            return try {
                // Takes #RRGGBB, #AARRGGBB and the colour names Android knows; anything else
                // throws and falls back to the default.
                Color.parseColor(value)
            } catch (e: IllegalArgumentException) {
                defaultColor
            }
        }
    }
}
