package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;

/**
 * The internal ads module: the app's own splash ad, replaced by the next create call.
 */
public interface IInternalAdModuleInterface {

    void createAd(InternalAdItem item, AdsHandlerListener listener);

    /**
     * Gives the handler made by the latest createAd call.
     */
    AbstractAdHandler getAdHandler();
}
