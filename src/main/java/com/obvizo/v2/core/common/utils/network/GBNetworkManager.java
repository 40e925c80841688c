package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.network.store.NetworkStoreDispatcher;
import com.obvizo.v2.testing.GBTestingManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP layer. Each request is handed to the network store (for the companion app)
 * before it is sent and its answer after, and passes through the test build's interceptor.
 */
public class GBNetworkManager {

    public enum DoRequestMethod {
        POST,
        PUT,
        PATCH
    }

    /**
     * GETs the URL and reads the whole answer (error answers included) into the result's stream.
     */
    public static HttpResult doGet(String url) throws IOException {
        // The store is told before the request is sent, so it sees the request even when the test
        // build answers it.
        NetworkStoreDispatcher.INSTANCE.doGet(url, null);

        // The test build may answer the request itself; it then counts the answer on its own
        HttpResult result = GBTestingManager.INSTANCE.onNetworkRequestExecutedHTTPResultInterceptor(url);
        if (result == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                // At 400 and above the body is in the error stream, which may be null; the content
                // is then empty.
                InputStream stream = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                // The whole answer is buffered in memory so the connection can be disconnected
                // before the caller reads it.
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                if (stream != null) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1)
                        content.write(buffer, 0, read);
                    stream.close();
                }
                result = new HttpResult(url, code, connection.getHeaderFields(), new ByteArrayInputStream(content.toByteArray()));
            } finally {
                connection.disconnect();
            }
            // Only answers from the network are reported here; the interceptor has already counted
            // its own.
            GBTestingManager.INSTANCE.onNetworkRequestResponse(result);
        }

        // Real and intercepted answers both reach the store.
        NetworkStoreDispatcher.INSTANCE.postResponse(result);
        return result;
    }
}
