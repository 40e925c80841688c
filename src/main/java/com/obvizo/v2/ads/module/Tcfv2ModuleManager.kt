/*
 * Implements the ads module interface by passing the activity and force flag straight to the
 * singleton consent popup manager.
 */
package com.obvizo.v2.ads.module

import android.app.Activity
import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager

class Tcfv2ModuleManager : ITcfv2PopupManager {
    override fun initTcfv2Popup(activity: Activity, forceShow: Boolean) {
        Tcfv2PopupManager.initTcfv2Popup(activity,forceShow)
    }
}
