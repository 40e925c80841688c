/*
 * Holds the network store's latest request and response.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.ObservableData
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestState
import com.obvizo.v2.core.common.utils.network.store.data.models.ResponseState

data class NetworkState(val request: RequestState = RequestState(),
                        val response: ResponseState = ResponseState()
) : ObservableData<NetworkState>(true) {
    /**
     * The data-class copy is shallow, so the clone shares the same RequestState and ResponseState
     * objects with the original.
     */
    override fun clone(): NetworkState = copy()
}
