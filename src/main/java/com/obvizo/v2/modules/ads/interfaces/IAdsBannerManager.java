/*
 * Reloads the banner ad for an activity, or stops it.
 */
package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

public interface IAdsBannerManager {

    void refreshBanner(Activity activity);

    void stopBanner();
}
