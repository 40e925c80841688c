/*
 * Holds static-style entry points for error-reporting setup, section naming and tagging; each body
 * is empty, so calls do nothing.
 */
package com.obvizo.v2.core.common.utils

import android.content.Context

class SentryUtils {

    companion object {
        fun initSentry(context: Context) {
        }

        fun logSectionNameForSentry(sectionName: String) {
        }

        fun setTag(key: String, value: String) {
        }
    }

}
