/*
 * Turns outgoing requests and received HTTP results into actions on the network store, but only
 * while the companion app is enabled. doGet, doPost, doPostWithGBFileToUpload and
 * doRequestWithJson all go through doRequest, which packs its arguments into a DoRequest action
 * and dispatches it asynchronously. postResponse separately dispatches a PostResponse, skipping
 * URLs that look like images. The enable check is compared with true, so any result other than
 * true counts as disabled.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.v2.core.common.utils.ParamsUtils
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.common.utils.network.store.Actions.DoRequest
import com.obvizo.v2.core.common.utils.network.store.Actions.PostResponse
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestType
import org.json.JSONObject

object NetworkStoreDispatcher {
    /**
     * Do a request with parameters
     */
    @JvmOverloads
    fun doRequest(type: RequestType,
                  url: String?,
                  parameters: Map<String, String>?,
                  timeout: Int = -1,
                  header: Map<String, String>? = HashMap(),
                  fileNameToUpload: String? = "") {
        if(CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(
                    DoRequest(type, url, parameters, timeout, header, fileNameToUpload))
        }
    }

    /**
     * Do a request with parameters in JSONObject
     */
    @JvmOverloads
    fun doRequestWithJson(type: RequestType,
                  url: String?,
                  parameters: JSONObject?,
                  timeout: Int = -1,
                  header: Map<String, String>? = HashMap(),
                  fileNameToUpload: String? = "") {
        if(CompanionAppController.isCompanionAppEnabled() == true) {
            // doRequest checks the same flag again; this outer check only avoids converting the
            // JSON to a map when recording is off.
            doRequest(type, url, ParamsUtils.getMapFromJSONObjectParams(parameters), timeout, header, fileNameToUpload)
        }
    }


    /**
     * Do a GET
     */
    @JvmOverloads
    fun doGet(url: String?,
              parameters: Map<String, String>?,
              timeout: Int = -1,
              header: Map<String, String>? = HashMap(),
              fileNameToUpload: String? = "") = doRequest(RequestType.GET, url, parameters, timeout, header, fileNameToUpload)

    /**
     * Do a POST
     */
    @JvmOverloads
    fun doPost(url: String?,
               parameters: Map<String, String>?,
               timeout: Int = -1,
               header: Map<String, String>? = HashMap(),
               fileNameToUpload: String? = "") = doRequest(RequestType.POST, url, parameters, timeout, header, fileNameToUpload)

    /**
     * Do a POST with a GBFiles to upload
     */
    fun doPostWithGBFileToUpload(url: String?,
                                 parameters: Map<String, String>?,
                                 fileNameToUpload: String?,
                                 timeout: Int) {
        // Unlike the other helpers, which default to an empty header map, this one passes null
        // headers.
        doRequest(RequestType.POST, url, parameters, timeout, null, fileNameToUpload)
    }

    /**
     * Post the response of a request
     */
    fun postResponse(httpResult: HttpResult) {
        // Image downloads are left out, so the store only records responses for other URLs.
        if(CompanionAppController.isCompanionAppEnabled() == true &&
                !isUrlImageRequest(httpResult.getRequestUrl())) {
            NetworkStoreManagement.dispatchAsyncAction(
                    PostResponse(
                        httpResult.getRequestUrl(),
                        httpResult.getBody(),
                        httpResult.getHeaders(),
                        httpResult.getHTTPCode()
                    ))
        }
    }

    /**
     * A null URL returns false, so its response is still recorded.
     */
    fun isUrlImageRequest(url: String?): Boolean {
        var isImage = false
        if (url != null) {
            // Plain substring match anywhere in the URL and case-sensitive: "a.png?x=1" matches,
            // while ".PNG" or ".jpeg" do not.
            isImage = url.contains(".png") || url.contains(".jpg")
        }

        return isImage
    }
}
