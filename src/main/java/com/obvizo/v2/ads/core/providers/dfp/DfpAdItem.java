package com.obvizo.v2.ads.core.providers.dfp;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * The ad unit ids of one DFP entry of the strategy: lists, home widgets and the launch interstitial.
 */
public class DfpAdItem extends AdItem {

    private final String mListPublisherId;
    private final String mHomePublisherId;
    private final String mSplashscreenPublisherId;

    /**
     * AdsStrategy passes optString values, so a key absent from the entry gives an empty id, never
     * null.
     */
    public DfpAdItem(String listPublisherId, String homePublisherId, String splashscreenPublisherId) {
        super(SettingsConstants.AdType.DFP);
        mListPublisherId = listPublisherId;
        mHomePublisherId = homePublisherId;
        mSplashscreenPublisherId = splashscreenPublisherId;
    }

    /**
     * Ad unit id for the list ads.
     */
    public String getListPublisherId() {
        return mListPublisherId;
    }

    public String getHomePublisherId() {
        return mHomePublisherId;
    }

    /**
     * Ad unit id for the launch interstitial.
     */
    public String getSplashscreenPublisherId() {
        return mSplashscreenPublisherId;
    }
}
