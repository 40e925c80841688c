/*
 * Defines the network store's two actions: DoRequest describes an outgoing request, and
 * PostResponse describes a received response by URL, headers and HTTP code.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestType

object Actions {
    data class DoRequest(val type: RequestType, val url: String?, val parameters: Map<String, String>?, val timeout: Int, val header: Map<String, String>?, val fileNameToUpload: String?): BaseActionStore()
    data class PostResponse(val url: String?,
                            private val body: String?,
                            val headers: Map<String, List<String>>?,
                            val httpCode: Int
    ): BaseActionStore()
}
