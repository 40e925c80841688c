/*
 * One lazily created instance per process; its constructor looks up the Facebook ad module bridge
 * by name, and if loading fails the bridge stays null and the module inactive.
 */
package com.obvizo.v2.ads.module.ads.facebook;

import com.obvizo.v2.ads.module.ads.AdModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IFacebookAdModuleInterface;

public class GBFacebookAdModuleManager extends AdModuleManager<IFacebookAdModuleInterface> {

    private static GBFacebookAdModuleManager mInstance;

    public static synchronized GBFacebookAdModuleManager getInstance() {
        if (mInstance == null) {
            mInstance = new GBFacebookAdModuleManager();
        }
        return mInstance;
    }

    private GBFacebookAdModuleManager() {
        super("com.obvizo.v2.ad.facebook.module.GBFacebookAdModuleBridge");
    }
}
