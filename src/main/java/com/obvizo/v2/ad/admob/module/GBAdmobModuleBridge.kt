/*
 * Keeps one handler for DFP and one for AdMob. Each is created from an ad item and a listener, and
 * it is kept until the next create of the same kind.
 */
package com.obvizo.v2.ad.admob.module

import com.obvizo.v2.ad.admob.core.AdmobHandler
import com.obvizo.v2.ad.admob.core.DfpHandler
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener
import com.obvizo.v2.modules.ads.interfaces.IAdmobModuleInterface

/**
 * The AdMob module, found by GBAdmobModuleManager: each create call makes the handler the next get
 * call returns.
 */
class GBAdmobModuleBridge : IAdmobModuleInterface {

    /**
     * Null until createAdDfp runs. A later call replaces the handler, so callers read it right
     * after creating it.
     */
    private var mDfpHandler: AbstractAdHandler? = null
    /**
     * Kept apart from the DFP handler, so creating one kind leaves the other unchanged.
     */
    private var mAdmobHandler: AbstractAdHandler? = null

    override fun createAdDfp(item: DfpAdItem?, listener: AdsHandlerListener?) {
        mDfpHandler = DfpHandler(item, listener)
    }

    override fun getDfpHandler(): AbstractAdHandler? = mDfpHandler

    override fun createAdAdmob(item: AdmobAdItem?, listener: AdsHandlerListener?) {
        mAdmobHandler = AdmobHandler(item, listener)
    }

    override fun getAdmobHandler(): AbstractAdHandler? = mAdmobHandler
}
