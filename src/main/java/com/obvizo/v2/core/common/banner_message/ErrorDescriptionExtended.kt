/*
 * Groups the token types an extended error description handles, each enum constant carrying a
 * mutable string value.
 */
package com.obvizo.v2.core.common.banner_message

class ErrorDescriptionExtended {
    // Token types implemented
    enum class TokenType(var value: String) {
        STRING_REPLACEMENT("string_replacement"),
        PRICE("price"),
        WEIGHT("weight"),
        EMTPY(""),
        UNKNOWN("unknown")
    }
}
