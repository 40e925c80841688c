/*
 * One lazily created instance per process; its constructor loads GBInternalAdModuleBridge by name,
 * and when that class is absent the internal ads module reports itself deactivated.
 */
package com.obvizo.v2.ads.module.ads.internal;

import com.obvizo.v2.ads.module.ads.AdModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IInternalAdModuleInterface;

public class GBInternalAdModuleManager extends AdModuleManager<IInternalAdModuleInterface> {

    private static GBInternalAdModuleManager mInstance;

    public static synchronized GBInternalAdModuleManager getInstance() {
        if (mInstance == null) {
            mInstance = new GBInternalAdModuleManager();
        }
        return mInstance;
    }

    private GBInternalAdModuleManager() {
        super("com.obvizo.v2.ad.internal.module.GBInternalAdModuleBridge");
    }
}
