/*
 * Singleton store holding NetworkState. reduce writes each action's fields into the request or
 * response object already inside the state and then returns a copy of NetworkState. No action has
 * side effects, and the store is registered under a fixed id.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.core.common.utils.network.store.Actions.DoRequest
import com.obvizo.v2.core.common.utils.network.store.Actions.PostResponse

object NetworkStoreManagement : BaseStoreManagement<NetworkState, NetworkAppStoreSelector>() {

    override fun initializeState(): NetworkState {
        return NetworkState()
    }

    /**
     * A null state stays null, because every write and copy goes through a safe call.
     */
    override fun reduce(state: NetworkState?, action: BaseActionStore): NetworkState? {
        when (action) {
            is DoRequest -> {
                // These writes change the existing RequestState in place, so the previous
                // NetworkState and the returned copy share the same updated request object.
                state?.request?.type = action.type
                state?.request?.url = action.url
                state?.request?.parameters = action.parameters
                state?.request?.timeout = action.timeout
                state?.request?.header = action.header
                state?.request?.fileNameToUpload = action.fileNameToUpload

                // Returning a new NetworkState gives observers a different top-level object even
                // though the request inside it is the same instance.
                return state?.copy(request = state.request)
            }

            is PostResponse -> {
                // The response body is not stored, since PostResponse keeps it private.
                state?.response?.url = action.url
                state?.response?.headers = action.headers
                state?.response?.httpCode = action.httpCode

                return state?.copy(response = state.response)
            }
        }
        // Any other action returns the same state object unchanged.
        return state
    }

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, NetworkState>? {
        // Returning null means no action here triggers a side effect.
        return null
    }

    override fun factorySelectorStore(): NetworkAppStoreSelector {
        return NetworkAppStoreSelector(this)
    }

    override fun getStoreId(): String {
        return "NetworkStoreManagement"
    }
}
