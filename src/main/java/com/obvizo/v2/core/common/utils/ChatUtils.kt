/*
 * Chooses the default icon for a section: the bitmap from the section's configured default
 * thumbnail URL when that URL is valid, otherwise the bundled profile placeholder drawable.
 */
package com.obvizo.v2.core.common.utils

import android.graphics.Bitmap
import com.obvizo.dwsa.R
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

object ChatUtils {
    fun getDefaultIcon(sectionId: String): Bitmap {
        // The settings URL is read twice, once for the check and once for the load, both with the
        // same section id.
        return if(Utils.isStringValid(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId))) {
            DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId))
        } else {
            DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder)
        }
    }
}
