/*
 * Holds a latitude and longitude parsed from JSON; each stays 0.0 when the object is null.
 */
package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.core.common.utils.Utils
import org.json.JSONObject

class GBGeoPoint(jsonObject: JSONObject?) : AbsCommerceBaseModel() {

    var lat = 0.0 // Latitude
    var lng = 0.0 // Longitude

    companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
    }

    constructor() : this(null)

    init{
        if(jsonObject != null) {
            val lat = jsonObject.optString(LATITUDE, "0.0")
            val lng = jsonObject.optString(LONGITUDE, "0.0")

            if (Utils.isStringValid(lat)) this.lat = lat.toDouble()
            if (Utils.isStringValid(lng)) this.lng = lng.toDouble()
        }
    }
}
