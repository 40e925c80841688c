/*
 * Bundles a request's method, URL, parameters, headers, upload file name and timeout as mutable
 * fields; timeout starts at -1.
 */
package com.obvizo.v2.core.common.utils.network.store.data.models

import java.util.HashMap

data class RequestState(
    var type: RequestType = RequestType.UNKNOWN,
    var url: String? = "",
    var parameters: Map<String, String>? = HashMap(),
    var header: Map<String, String>? = HashMap(),
    var fileNameToUpload: String? = "",
    var timeout: Int = -1
)
