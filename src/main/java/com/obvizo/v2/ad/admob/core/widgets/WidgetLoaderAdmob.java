/*
 * Builds an ads widget that asks the AdMob module for a handler, but only when the strategy has an
 * AdMob item and the module is activated.
 */
package com.obvizo.v2.ad.admob.core.widgets;

import android.content.Context;

import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.data.SettingsConstants;

/**
 * An ads widget filled by AdMob, with the strategy's first AdMob item; without one it stays empty.
 */
public class WidgetLoaderAdmob extends WidgetLoaderAds {

    public WidgetLoaderAdmob(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        // The item found for the ADMOB type is taken as an AdmobAdItem.
        AdmobAdItem item = (AdmobAdItem) AdsStrategy.getInstance().getFirstAdItem(SettingsConstants.AdType.ADMOB);
        if (item != null && GBAdmobModuleManager.getInstance().isModuleActivated()) {
            // The handler is read right after it is created, because the bridge keeps only the
            // last handler it made.
            GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdAdmob(item, this);
            adHandler = GBAdmobModuleManager.getInstance().getBridgeImplementation().getAdmobHandler();
        }
    }
}
