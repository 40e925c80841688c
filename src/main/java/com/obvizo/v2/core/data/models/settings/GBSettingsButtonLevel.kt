package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import org.json.JSONObject

/**
 * The colours of a level of buttons in the settings
 * ({"backgroundcolor": "#RRGGBB", "textcolor": "#RRGGBB", "bordercolor": "#RRGGBB"}): white text on
 * black without an object, and no border unless a border colour is given.
 */
class GBSettingsButtonLevel(json: JSONObject?) {
    val backgroundColor: Int = GBSettingsFont.parseColor(json, "backgroundcolor", Color.BLACK)
    val textColor: Int = GBSettingsFont.parseColor(json, "textcolor", Color.WHITE)
    /**
     * Transparent is 0, which the button helper takes as no border.
     */
    val borderColor: Int = GBSettingsFont.parseColor(json, "bordercolor", Color.TRANSPARENT)
}
