package com.obvizo.v2.ads.core.providers.facebook;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * A Facebook Audience Network placement, and the list position its native ad takes.
 */
public class FacebookItem extends AdItem {

    private final String mPlacementId;
    private final int mIndex;

    /**
     * From the strategy entry: a missing placement gives an empty id, a missing index gives 0.
     */
    public FacebookItem(String placementId, int index) {
        super(SettingsConstants.AdType.FACEBOOK);
        mPlacementId = placementId;
        mIndex = index;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public int getIndex() {
        return mIndex;
    }
}
