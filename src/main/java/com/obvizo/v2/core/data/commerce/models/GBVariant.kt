package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject
import java.math.BigDecimal

/** One variant of a product: its unit price and its options (size, colour...). */
class GBVariant(jsonObject: JSONObject, val product: GBProduct) : AbsCommerceBaseModel() {

    /**
     * A missing price counts as 0; a price that is not a number makes BigDecimal throw
     * NumberFormatException from the constructor.
     */
    val price = BigDecimal(jsonObject.optString("price", "0"))

    /** The option values as the stats show them: "M / Red". */
    val optionsTextStats: String

    init {
        id = jsonObject.optString("id")
        val options = jsonObject.optJSONArray("selected_options")
        // No options gives ""; the !! never runs when options is null, because the range is then
        // empty.
        optionsTextStats = (0 until (options?.length() ?: 0)).joinToString(" / ") { options!!.getJSONObject(it).optString("value") }
    }
}
