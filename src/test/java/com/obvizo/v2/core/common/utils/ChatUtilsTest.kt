/*
 * Checks that getDefaultIcon returns a section's thumbnail served by the local ContentServer, 64
 * px wide, or a placeholder bitmap for a section without one. NATIVE graphics mode gives the
 * bitmaps real pixels, so their colours can be compared.
 */
package com.obvizo.v2.core.common.utils

import android.graphics.Color
import android.os.Looper
import com.obvizo.v2.data.Settings
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatUtilsTest {

    @Test
    fun defaultIconIsTheSectionsThumbnailElseThePlaceholder() {
        // The server is started on the port of the settings' content server URL, so the app's
        // requests reach it.
        ContentServer.start(URL(Settings.getGbsettingsContentserverUrl()).port)
        val thumbnail = ChatUtils.getDefaultIcon("users")
        assertEquals(64, thumbnail.width)
        assertEquals(Color.parseColor("#4A78C2"), thumbnail.getPixel(10, 10))
        // a section without a thumbnail gets the placeholder
        assertEquals(Color.parseColor("#B0BEC5"), ChatUtils.getDefaultIcon("news").getPixel(10, 10))
        shadowOf(Looper.getMainLooper()).idle()  // the first state the HTTP layer's stores posted
    }
}
