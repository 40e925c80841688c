package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface;

/**
 * The commerce module: on when the settings turn it on; its bridge gives the shop's base
 * information from the settings.
 */
public class GBCommerceModuleManager {

    /**
     * Made lazily by getInstance, which is synchronized so two threads cannot make two instances.
     */
    private static GBCommerceModuleManager sInstance;

    /**
     * Reads the currency on every call, so a settings change shows in the next base information.
     */
    private final ICommerceModuleInterface mBridge = () -> new GBCommerceBaseInfos(Settings.getCommerceCurrency());

    public static synchronized GBCommerceModuleManager getInstance() {
        if (sInstance == null)
            sInstance = new GBCommerceModuleManager();
        return sInstance;
    }

    public boolean isModuleActivated() {
        return Settings.getCommerceEnabled();
    }

    /**
     * Typed as Object; the value is always an ICommerceModuleInterface.
     */
    public Object getBridgeImplementation() {
        return mBridge;
    }
}
