package com.obvizo.v2.core.users.data;

import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/** Which API the app's users come from. */
public class GBApiUserManager {

    /** The commerce API (customers) while the commerce module is on. */
    public static boolean isCommerceAPI() {
        // Read on each call, so the answer follows the module being switched on or off.
        return GBCommerceModuleManager.getInstance().isModuleActivated();
    }
}
