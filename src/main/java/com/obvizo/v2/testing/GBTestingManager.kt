package com.obvizo.v2.testing

import androidx.lifecycle.MutableLiveData
import com.obvizo.dwsa.BuildConfig
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.HttpResult
import java.io.ByteArrayInputStream

object GBTestingManager {

    private val TAG = "GBTestingManager"

    // It works only if isTestEnvEnabled is true
    private val mapHttpResultsInjector = HashMap<String, HttpResult>()

    private var isTestEnvEnabled = false

    private val lastNetworkHTTPResult = MutableLiveData<HttpResult>()

    init {

        try {

            // Interception and idling tracking only turn on for the "autotest" build type; any
            // failure reading it leaves them off.
            isTestEnvEnabled = BuildConfig.BUILD_TYPE.lowercase() == "autotest"

        } catch (e: Exception) {
            GBLog.e(TAG, e.message, e)
        }

        println("GBTestingManager is enabled: ${isTestEnvEnabled} BuildConfig.BUILD_TYPE: ${BuildConfig.BUILD_TYPE}")

    }

    fun isNetworkRequestResultInterceptable(requestUrl:String): Boolean {
        return isTestEnvEnabled && mapHttpResultsInjector.containsKey(requestUrl)
    }

    /**
     * Do nothing if the test environment is disabled.
     *
     * @param requestUrl Request Uri (protocol, domain, path, parameters)
     * @return null if the test environment is disabled or if the request is not found in mapHttpResultsInjector,
     * otherwise return the corresponding HTTP result.
     */
    fun onNetworkRequestExecutedHTTPResultInterceptor(requestUrl: String) : HttpResult? {

        var resultInterceptable: HttpResult? = null

        if (isTestEnvEnabled) {

            onNetworkRequestExecutedHTTP()

            // Only URLs registered in mapHttpResultsInjector get a canned result; others return
            // null and leave the counter raised for the real response.
            if (isNetworkRequestResultInterceptable(requestUrl)) {
                resultInterceptable = mapHttpResultsInjector[requestUrl]
            }

            if (resultInterceptable != null) {
                // A canned result counts as its own response, so the increment above is balanced
                // right away.
                onNetworkRequestResponse(resultInterceptable)
            }
        }

        return resultInterceptable

    }

    /**
     * Each call must be matched by onNetworkRequestResponse, or Espresso keeps waiting for the app
     * to go idle.
     */
    fun onNetworkRequestExecutedHTTP() {

        if (isTestEnvEnabled) {
            EspressoIdlingResource.increment()
        }
    }

    fun onNetworkRequestResponse(httpResult: HttpResult) {

        if (isTestEnvEnabled) {
            EspressoIdlingResource.decrement()
            if (null != httpResult.getHeaders() && !httpResult.getHeaders().isEmpty()) {
                if (httpResult.getHeader("Content-Type") != null) {
                    val contentTypeJSON = "application/json"
                    // Only the first Content-Type value is checked, so a header like
                    // "application/json; charset=utf-8" still matches.
                    if (httpResult.getHeader("Content-Type").get(0).startsWith(contentTypeJSON)) {

                        val body: String = Utils.getTextFromStream(httpResult.downloadStream)

                        // Re-wrap the consumed stream so later readers still get the body
                        httpResult.downloadStream = ByteArrayInputStream(body.toByteArray(Charsets.UTF_8))
                        httpResult.setBody(body)
                    }
                }
            }

            GBLog.d(TAG, "lastNetworkHTTPResult.url: ${httpResult.getRequestUrl()}")
            // postValue lets this run off the main thread; observers may see only the latest of
            // several quick results.
            lastNetworkHTTPResult.postValue(httpResult)

        }

    }

}
