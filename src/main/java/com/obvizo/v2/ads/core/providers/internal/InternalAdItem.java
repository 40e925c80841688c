package com.obvizo.v2.ads.core.providers.internal;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * The app's own splash ad: the name of the drawable it shows.
 */
public class InternalAdItem extends AdItem {

    private final String mImage;

    /**
     * Empty, not null, when the strategy entry has no "image".
     */
    public InternalAdItem(String image) {
        super(SettingsConstants.AdType.INTERNAL);
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }
}
