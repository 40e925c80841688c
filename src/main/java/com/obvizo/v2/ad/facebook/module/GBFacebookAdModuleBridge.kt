/*
 * Keeps a single Facebook ad handler, which each createAd call replaces and which is null before
 * the first call. Callers read it right after creating it.
 */
package com.obvizo.v2.ad.facebook.module

import com.obvizo.v2.ad.facebook.core.FacebookHandler
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener
import com.obvizo.v2.modules.ads.interfaces.IFacebookAdModuleInterface

/**
 * The Facebook module, found by GBFacebookAdModuleManager: createAd makes the handler getAdHandler
 * returns.
 */
class GBFacebookAdModuleBridge : IFacebookAdModuleInterface {

    /**
     * Only one handler at a time: a second createAd drops the first one from this bridge.
     */
    private var mHandler: AbstractAdHandler? = null

    override fun createAd(item: FacebookItem?, listener: AdsHandlerListener?) {
        mHandler = FacebookHandler(item, listener)
    }

    override fun getAdHandler(): AbstractAdHandler? = mHandler
}
