/*
 * Holds three ad unit ids, fixed at construction, under the ADMOB type. AdsStrategy fills them
 * with optString, so an item it builds never holds a null id, even when the entry lacks the field.
 */
package com.obvizo.v2.ads.core.providers.admob;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * The ad unit ids of one ADMOB entry of the strategy: lists, home widgets and the launch interstitial.
 */
public class AdmobAdItem extends AdItem {

    private final String mListPublisherId;
    private final String mHomePublisherId;
    private final String mSplashscreenPublisherId;

    public AdmobAdItem(String listPublisherId, String homePublisherId, String splashscreenPublisherId) {
        super(SettingsConstants.AdType.ADMOB);
        mListPublisherId = listPublisherId;
        mHomePublisherId = homePublisherId;
        mSplashscreenPublisherId = splashscreenPublisherId;
    }

    public String getListPublisherId() {
        return mListPublisherId;
    }

    public String getHomePublisherId() {
        return mHomePublisherId;
    }

    public String getSplashscreenPublisherId() {
        return mSplashscreenPublisherId;
    }
}
