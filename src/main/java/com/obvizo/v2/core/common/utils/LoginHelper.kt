package com.obvizo.v2.core.common.utils

import com.obvizo.v2.data.Settings

/**
 * Exposes whether Facebook and Twitter login are enabled, each read directly from its own settings
 * flag on every call.
 */
class LoginHelper {
    companion object {
        fun isFacebookLoginEnabled(): Boolean {
            return Settings.getGbsettingsLoginFacebookenabled()
        }

        fun isTwitterLoginEnabled(): Boolean {
            return Settings.getGbsettingsLoginTwitterenabled()
        }
    }
}
