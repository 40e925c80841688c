/*
 * Contract for shop utilities: the shop's time zone and price formatting.
 */
package com.obvizo.v2.modules.commerce.interfaces;

import java.util.TimeZone;

public interface ICommerceUtils {
    TimeZone getShopTimeZone();
    String getFormattedPrice(double amount);
}
