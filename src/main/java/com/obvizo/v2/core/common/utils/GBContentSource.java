package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

/**
 * Where a section's content comes from, as the settings give it: a request URL in which the list
 * fills [SORT] and [GROUP]. A path (starting with "/") is taken on the settings' content server.
 */
public class GBContentSource {

    private final String mUrl;

    public GBContentSource(JSONObject source) {
        // optString gives "" for a missing key, so a null source and a missing "url" both end up
        // invalid.
        mUrl = source != null ? source.optString("url") : "";
    }

    public boolean isValid() {
        return Utils.isStringValid(mUrl);
    }

    public String getRequestString() {
        // "/list?sort=[SORT]" becomes the content server's URL followed by that path; any other
        // URL is used as it stands.
        return mUrl.startsWith("/") ? Settings.getGbsettingsContentserverUrl() + mUrl : mUrl;
    }
}
