package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;

/**
 * The Facebook module: its handler, replaced by the next create call.
 */
public interface IFacebookAdModuleInterface {

    void createAd(FacebookItem item, AdsHandlerListener listener);

    /**
     * Gives the handler made by the latest createAd call.
     */
    AbstractAdHandler getAdHandler();
}
