package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.data.SettingsConstants;

/**
 * One entry of the ads strategy: the provider it is asked of.
 */
public class AdItem {

    /**
     * The provider this entry names, fixed at creation.
     */
    private final SettingsConstants.AdType mType;

    public AdItem(SettingsConstants.AdType type) {
        mType = type;
    }

    public SettingsConstants.AdType getType() {
        return mType;
    }
}
