/*
 * Holds optional date and hour pattern strings read from JSON. It returns them joined, or resolved
 * through Languages, and falls back to patterns from Settings when a part is invalid.
 */
package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import org.json.JSONObject

class GBCommerceDateTimeFormat(jsonObject: JSONObject?) : AbsCommerceBaseModel() {

    private var date : String? = null
    private var hour : String? = null

    companion object {
        const val DATE = "date"
        const val HOUR = "hour"
    }

    init{
        if(jsonObject != null) {
            // With a null fallback, a missing key leaves the field null.
            date = jsonObject.optString(DATE, null)
            hour = jsonObject.optString(HOUR, null)
        }
    }

    /**
     * Joins date and hour with one space, e.g. date "dd/MM" and hour "HH:mm" give "dd/MM HH:mm";
     * an empty or missing part is dropped.
     */
    fun getDateTimeFormat(): String {

        var format = ""

        // Parse date
        if(!date.isNullOrEmpty()) format = date!!

        // Parse time
        if(!hour.isNullOrEmpty()) {
            // The space is added only when a date part exists, so an hour of "HH:mm" alone gives
            // just "HH:mm".
            if(format != "") format += " " + hour
            else format += hour
        }

        return format

    }

    fun getDateFormat(): String =
        if (Utils.isStringValid(date))
            /**
             * The Settings fallback has every "c" replaced by "E" in both branches.
             */
            Languages.getLanguageByKey(date,
                Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"))
        else
            Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E")

    fun getHourDateFormat(): String =
        if (Utils.isStringValid(hour)) Languages.getLanguageString(hour, Settings.getGbsettingsDatelocalisationFormathour())
        else Settings.getGbsettingsDatelocalisationFormathour()


}
