/*
 * Models one delivery slot with start and end info, a date and an availability flag, built from
 * JSON or restored from a Parcel. writeToParcel writes the fields in the same order the Parcel
 * constructor reads them: info_start, info_end, date, then available as a byte.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GBDeliverySlots() : Parcelable {

    private val JSON_INFO_START = "info_start"
    private val JSON_INFO_END = "info_end"
    private val JSON_DATE = "date"
    private val JSON_AVAILABLE = "available"

    private var info_start : String? = null
    private var info_end : String? = null
    private var date : String? = null
    private var available : Boolean? = null

    constructor(parcel: Parcel) : this() {
        info_start = parcel.readString()
        info_end = parcel.readString()
        date = parcel.readString()
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        available = parcel.readByte() != 0.toByte()
    }

    constructor(jsonObject: JSONObject) : this() {
        // For missing keys, optString returns an empty string and optBoolean returns false, so no
        // field stays null here.
        info_start = jsonObject.optString(JSON_INFO_START)
        info_end = jsonObject.optString(JSON_INFO_END)
        date = jsonObject.optString(JSON_DATE)
        available = jsonObject.optBoolean(JSON_AVAILABLE)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(info_start)
        parcel.writeString(info_end)
        parcel.writeString(date)
        parcel.writeByte(if (available!!) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<GBDeliverySlots> {
        override fun createFromParcel(parcel: Parcel): GBDeliverySlots {
            return GBDeliverySlots(parcel)
        }

        override fun newArray(size: Int): Array<GBDeliverySlots?> {
            return arrayOfNulls(size)
        }
    }

}
