/*
 * Builds an ads widget that asks the AdMob module for a DFP handler, but only when the strategy
 * has a DFP item and the module is activated.
 */
package com.obvizo.v2.ad.admob.core.widgets;

import android.content.Context;

import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.data.SettingsConstants;

/**
 * An ads widget filled by DFP, with the strategy's first DFP item; without one it stays empty.
 */
public class WidgetLoaderDfp extends WidgetLoaderAds {

    public WidgetLoaderDfp(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        // The item found for the DFP type is taken as a DfpAdItem.
        DfpAdItem item = (DfpAdItem) AdsStrategy.getInstance().getFirstAdItem(SettingsConstants.AdType.DFP);
        if (item != null && GBAdmobModuleManager.getInstance().isModuleActivated()) {
            // The handler is read right after it is created, because the bridge keeps only the
            // last handler it made.
            GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdDfp(item, this);
            adHandler = GBAdmobModuleManager.getInstance().getBridgeImplementation().getDfpHandler();
        }
    }
}
