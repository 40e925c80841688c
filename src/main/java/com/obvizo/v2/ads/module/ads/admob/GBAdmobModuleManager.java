/*
 * Single, lazily made instance that tries once, by class name, to load the AdMob module bridge;
 * without that class the module stays deactivated for the process.
 */
package com.obvizo.v2.ads.module.ads.admob;

import com.obvizo.v2.ads.module.ads.AdModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IAdmobModuleInterface;

public class GBAdmobModuleManager extends AdModuleManager<IAdmobModuleInterface> {

    private static GBAdmobModuleManager mInstance;

    public static synchronized GBAdmobModuleManager getInstance() {
        if (mInstance == null) {
            mInstance = new GBAdmobModuleManager();
        }
        return mInstance;
    }

    private GBAdmobModuleManager() {
        super("com.obvizo.v2.ad.admob.module.GBAdmobModuleBridge");
    }
}
