/*
 * Holds a response's URL, body, multi-valued headers and HTTP code, which starts at -1.
 */
package com.obvizo.v2.core.common.utils.network.store.data.models

import java.util.HashMap

data class ResponseState(
    var url: String? = "",
    val body: String? = "",
    var headers: Map<String, List<String>>? = HashMap(),
    var httpCode: Int = -1
)
