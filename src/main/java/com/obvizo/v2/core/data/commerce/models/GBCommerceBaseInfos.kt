package com.obvizo.v2.core.data.commerce.models

/** The shop's base information. */
class GBCommerceBaseInfos(val currency: String)
