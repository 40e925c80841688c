package com.obvizo.v2.core.data.commerce.models

import org.json.JSONArray
import org.json.JSONObject

/** A shop's product: its title and the collections it belongs to. */
class GBProduct(jsonObject: JSONObject) : AbsCommerceBaseModel() {

    val title: String = jsonObject.optString("title")
    /**
     * A missing list becomes empty, so every index then gives "" rather than throwing.
     */
    private val collectionIds: JSONArray = jsonObject.optJSONArray("collections") ?: JSONArray()

    init {
        id = jsonObject.optString("id")
    }

    /** The id of the product's collection at that index, "" past the last one. */
    fun getCollectionIdFromIndex(index: Int): String = collectionIds.optString(index)
}
