/*
 * Formats epoch milliseconds as day/month/year and time with milliseconds, in the default locale
 * and time zone.
 */
package com.obvizo.redux.companionapp.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeParser {

    fun timestampParser(timestamp: Long): String {
        return SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date(timestamp))
    }
}
