package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;

/**
 * The AdMob module: one handler for AdMob and one for DFP, each replaced by the next create call.
 */
public interface IAdmobModuleInterface {

    void createAdDfp(DfpAdItem item, AdsHandlerListener listener);

    /**
     * The handler from the latest createAdDfp call; the next call replaces the handler kept here.
     */
    AbstractAdHandler getDfpHandler();

    void createAdAdmob(AdmobAdItem item, AdsHandlerListener listener);

    AbstractAdHandler getAdmobHandler();
}
