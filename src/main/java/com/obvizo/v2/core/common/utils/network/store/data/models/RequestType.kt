/*
 * Lists the HTTP methods a request can use, with UNKNOWN as the default, and converts the network
 * manager's method type into this enum.
 */
package com.obvizo.v2.core.common.utils.network.store.data.models

import com.obvizo.v2.core.common.utils.network.GBNetworkManager

enum class RequestType {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    UNKNOWN;

    companion object {
        /**
         * Maps POST, PUT and PATCH to the same-named constants; GET, DELETE and UNKNOWN are never
         * returned here.
         */
        fun getType(type: GBNetworkManager.DoRequestMethod): RequestType {
            return when (type) {
                GBNetworkManager.DoRequestMethod.POST -> POST
                GBNetworkManager.DoRequestMethod.PUT -> PUT
                GBNetworkManager.DoRequestMethod.PATCH -> PATCH
            }
        }
    }
}
