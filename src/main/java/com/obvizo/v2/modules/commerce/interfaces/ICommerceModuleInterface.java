package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;

/** The commerce module's bridge. */
public interface ICommerceModuleInterface {
    /** The shop's base information, or null while there is none. */
    GBCommerceBaseInfos getCommerceBaseInfos();
}
