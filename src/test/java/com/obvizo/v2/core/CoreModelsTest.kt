/*
 * Builds several core models and helpers directly from JSON, parcels or defaults and checks what
 * they expose, under Robolectric so Android classes such as Parcel, RecyclerView and the
 * application context are available. The tests share no state except the application in app.
 * Parcel contents are checked by reading them back in the order they were written, and the page
 * listener is checked by scrolling a laid-out list by fixed pixel offsets.
 */
package com.obvizo.v2.core

import android.os.Parcel
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.banner_message.ErrorDescriptionExtended
import com.obvizo.v2.core.common.utils.LoginHelper
import com.obvizo.v2.core.common.utils.OnRecyclerPageChanged
import com.obvizo.v2.core.common.utils.SentryUtils
import com.obvizo.v2.core.data.commerce.models.GBCommerceDateTimeFormat
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.commerce.models.GBGeoPoint
import com.obvizo.v2.core.data.images.cache.GBImageCache
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.users.data.GBCustomer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreModelsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun customerFromJson() {
        val customer = GBCustomer()
        // The third address repeats id a1, so allAddresses keeps two, in first-seen order, and the
        // default id a2 selects the second.
        customer.refreshCustomerFromJson(JSONObject("""{"id":"c1","first_name":"Ada","last_name":"Lovelace","bday":"1990-12-10",
            "shipping_address":[{"id":"a1"},{"id":"a2"},{"id":"a1"}],"default_shipping_address":"a2"}"""))
        assertEquals("c1 Ada Lovelace", customer.id + " " + customer.fullName)
        assertEquals(listOf("a1", "a2"), customer.allAddresses.map { it.id })
        assertEquals("a2", customer.getShippingAddress(customer.defaultAddress).id)
        assertTrue(customer.isAddressValid("a1"))
        // Both an unknown id and an empty id fail validation.
        assertFalse(customer.isAddressValid("a3") || customer.isAddressValid(""))
        // The stored 1990-12-10 is reformatted with the given pattern, so dd/MM/yyyy gives
        // 10/12/1990.
        assertEquals("10/12/1990", customer.getFormattedBday("dd/MM/yyyy"))

        // a partial refresh keeps the other fields and rebuilds the addresses; a bad birthday gives ""
        customer.refreshCustomerFromJson(JSONObject("""{"bday":"10 Dec"}"""))
        assertEquals("Ada Lovelace", customer.fullName)
        // Without shipping_address the list is empty, so whatever defaultAddress now holds matches
        // no address.
        assertFalse(customer.hasAddress() || customer.isAddressValid(customer.defaultAddress))
        assertEquals("", customer.getFormattedBday("dd/MM/yyyy"))
    }

    @Test
    fun deliverySlotsThroughParcel() {
        // Writes into a fresh Parcel and rewinds to position 0 so the caller reads from the start.
        fun written(slots: GBDeliverySlots) = Parcel.obtain().apply { slots.writeToParcel(this, 0); setDataPosition(0) }
        val slots = GBDeliverySlots(JSONObject("""{"info_start":"09:00","info_end":"12:00","date":"2024-05-02","available":true}"""))
        // Round trip: the first parcel is read back through CREATOR into a new object, which is
        // written again, so the second parcel shows what survived.
        val copy = written(GBDeliverySlots.CREATOR.createFromParcel(written(slots)))
        // The written layout is three strings, start, end and date, followed by one byte for
        // available, 1 for true.
        assertEquals(listOf("09:00", "12:00", "2024-05-02"), List(3) { copy.readString() })
        assertEquals(1.toByte(), copy.readByte())

        // missing keys: empty texts, not available
        val empty = written(GBDeliverySlots(JSONObject("{}")))
        assertEquals(listOf("", "", ""), List(3) { empty.readString() })
        assertEquals(0.toByte(), empty.readByte())
    }

    @Test
    fun geoPointAndDateTimeFormats() {
        // latitude arrives as a string and longitude as a number; both end up as doubles.
        val point = GBGeoPoint(JSONObject("""{"latitude":"48.85","longitude":2.35}"""))
        assertEquals(48.85 to 2.35, point.lat to point.lng)
        // A null latitude and a missing longitude both fall back to 0.0.
        val nullPoint = GBGeoPoint(JSONObject("""{"latitude":null}"""))
        assertEquals(0.0 to 0.0, nullPoint.lat to nullPoint.lng)

        // known language keys give their texts; without one, the settings' formats ("c" read as "E")
        val known = GBCommerceDateTimeFormat(JSONObject("""{"date":"commerce_delivery_date","hour":"commerce_delivery_hour"}"""))
        // The date and hour texts are joined with a single space.
        assertEquals("commerce_delivery_date commerce_delivery_hour", known.getDateTimeFormat())
        assertEquals("EEEE d MMMM" to "HH'h'mm", known.getDateFormat() to known.getHourDateFormat())
        val other = GBCommerceDateTimeFormat(JSONObject("""{"date":"dd/MM","hour":""}"""))
        // The empty hour is left out, so no trailing space is added.
        assertEquals("dd/MM", other.getDateTimeFormat())
        assertEquals("EEEE d MMMM yyyy" to "HH:mm", other.getDateFormat() to other.getHourDateFormat())
        // a missing date or hour is dropped as an empty one is
        assertEquals("dd/MM", GBCommerceDateTimeFormat(JSONObject("""{"date":"dd/MM"}""")).getDateTimeFormat())
        // A null JSON object gives an empty format instead of failing.
        assertEquals("", GBCommerceDateTimeFormat(null).getDateTimeFormat())
    }

    @Test
    fun imageCache() {
        val cache = GBImageCache(GBImageCache.ImageCacheParams())
        val image = GBImageData().apply { mViewWidth = 12; mViewHeight = 3 }
        // The boolean picks which entries a lookup sees: with true the view size must also match,
        // so 12x4 misses, while with false even 0x0 finds the entry.
        cache.addImageDataToCache("a.png", image, true)
        assertSame(image, cache.getImageDataFromCache("a.png", 12, 3, true))
        assertNull(cache.getImageDataFromCache("a.png", 12, 4, true))
        assertNull(cache.getImageDataFromCache("a.png", 12, 3, false))
        cache.addImageDataToCache("a.png", image, false)
        cache.addImageDataToCache("a.png", GBImageData(), false)  // the first entry is kept
        assertSame(image, cache.getImageDataFromCache("a.png", 0, 0, false))

        val params = GBImageCache.ImageCacheParams()
        assertEquals(5120, params.memCacheSize)
        params.setMemCacheSizePercent(0.5f)
        // memCacheSize is derived from the maximum heap times the percent, in KB: with 0.5 and a
        // 536,870,912 byte heap it is 536,870,912 / 2048 = 262,144, checked within 1.
        assertEquals(Runtime.getRuntime().maxMemory() / 2048.0, params.memCacheSize.toDouble(), 1.0)
        // 0.02 and 0.8 are the accepted bounds; any value just outside either throws
        // IllegalArgumentException.
        params.setMemCacheSizePercent(0.02f)
        params.setMemCacheSizePercent(0.8f)
        for (percent in listOf(0.019f, 0.81f))
            assertThrows(IllegalArgumentException::class.java) { params.setMemCacheSizePercent(percent) }
    }

    @Test
    fun loginFlagsFromSettings() {
        assertTrue(LoginHelper.isFacebookLoginEnabled())
        assertFalse(LoginHelper.isTwitterLoginEnabled())
    }

    @Test
    fun wholePagesReportedOnce() {
        val pages = mutableListOf<Int>()
        // Five items, each as wide as the 100 px list, so one page is exactly 100 px of horizontal
        // scroll.
        val list = RecyclerView(app).apply {
            layoutManager = LinearLayoutManager(app, RecyclerView.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(app).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 5
            }
            addOnScrollListener(OnRecyclerPageChanged { pages += it })
            measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
            layout(0, 0, 100, 50)
        }
        // Offsets go 100, 150, 200, 150, 200, 100: pages 1 and 2 are reported when first reached,
        // half-page stops and the return to page 2 add nothing, and going back to 100 reports page
        // 1.
        for (dx in listOf(100, 50, 50, -50, 50, -100)) list.scrollBy(dx, 0)
        assertEquals(listOf(0, 1, 2, 1), pages)  // page 0 at the first layout
    }

    @Test
    fun tokenTypesAndSentry() {
        assertEquals(listOf("string_replacement", "price", "weight", "", "unknown"),
            ErrorDescriptionExtended.TokenType.values().map { it.value })
        // Nothing is asserted here: these calls only have to complete without throwing.
        SentryUtils.initSentry(app)
        SentryUtils.logSectionNameForSentry("Users")
        SentryUtils.setTag("section", "Users")
    }
}
