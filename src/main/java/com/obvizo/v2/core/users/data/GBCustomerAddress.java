package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import org.json.JSONObject;

/**
 * A customer's shipping address, known by its id.
 */
public class GBCustomerAddress extends AbsCommerceBaseModel {

    public GBCustomerAddress(JSONObject addressJson) {
        // A missing id leaves the address with an empty id, never null.
        id = addressJson.optString("id");
    }
}
