package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One item of a content list (a user of a users section), as the content server gives it: its
 * id, its title and its picture's URL.
 */
public class GBItem implements Serializable {

    /**
     * Serializable, so whole lists of items can go into intent extras.
     */
    private final String mId;
    private final String mTitle;
    private final String mThumbUrl;

    /**
     * Missing keys read as "" rather than null.
     */
    public GBItem(JSONObject item) {
        mId = item.optString("id");
        mTitle = item.optString("title");
        mThumbUrl = item.optString("thumb");
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }
}
