/*
 * Keeps at most one ad handler: each createAd call builds a new InternalSplashHandler from the
 * item and listener, nulls included, and drops the handler made before.
 */
package com.obvizo.v2.ad.internal.module

import com.obvizo.v2.ad.internal.core.InternalSplashHandler
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener
import com.obvizo.v2.modules.ads.interfaces.IInternalAdModuleInterface

/**
 * The internal ads module, found by GBInternalAdModuleManager: createAd makes the handler
 * getAdHandler returns.
 */
class GBInternalAdModuleBridge : IInternalAdModuleInterface {

    private var mHandler: AbstractAdHandler? = null

    override fun createAd(item: InternalAdItem?, listener: AdsHandlerListener?) {
        mHandler = InternalSplashHandler(item, listener)
    }

    /**
     * Null until createAd has been called once.
     */
    override fun getAdHandler(): AbstractAdHandler? = mHandler
}
