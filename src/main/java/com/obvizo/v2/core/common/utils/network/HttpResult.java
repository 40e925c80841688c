package com.obvizo.v2.core.common.utils.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer to one HTTP request: the URL asked, the HTTP code, the headers and the downloaded
 * content as a stream. The body is set only by whoever reads that stream as text.
 */
public class HttpResult {

    private final String mRequestUrl;
    private final int mHTTPCode;
    private final Map<String, List<String>> mHeaders;
    /**
     * A stream can be read through only once; after that, later readers get whatever
     * setDownloadStream put in its place.
     */
    private InputStream mDownloadStream;
    /**
     * Null until setBody is called.
     */
    private String mBody;

    public HttpResult(String requestUrl, int httpCode, Map<String, List<String>> headers, InputStream downloadStream) {
        mRequestUrl = requestUrl;
        mHTTPCode = httpCode;
        mHeaders = headers;
        mDownloadStream = downloadStream;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public int getHTTPCode() {
        return mHTTPCode;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    /** The values of a header, whatever the case of its name (null when absent). */
    public List<String> getHeader(String name) {
        // HttpURLConnection puts the status line under a null key, and equalsIgnoreCase(null) is
        // false, so that entry never matches. name must not be null.
        if (mHeaders != null) {
            for (Map.Entry<String, List<String>> header : mHeaders.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey()))
                    return header.getValue();
            }
        }
        return null;
    }

    public InputStream getDownloadStream() {
        return mDownloadStream;
    }

    public void setDownloadStream(InputStream downloadStream) {
        mDownloadStream = downloadStream;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }
}
