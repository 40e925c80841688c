package com.obvizo.v2.modules.externalStats.interfaces;

import com.obvizo.v2.core.data.commerce.models.GBVariant;
import com.obvizo.v2.modules.commerce.data.types.BagActionType;

/** The shopping bag's changes, sent to Firebase as cart events. */
public interface ICommerceFirebaseStatsInterface {
    /**
     * One event per bag change; actionType tells which kind of cart event it is.
     */
    void trackCartEvent(GBVariant variant, long quantity, BagActionType actionType);
}
