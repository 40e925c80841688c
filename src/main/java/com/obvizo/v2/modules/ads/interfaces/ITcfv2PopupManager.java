package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * TCF v2 is the IAB consent framework; this popup gathers the user's choice.
 */
public interface ITcfv2PopupManager {

    /** Asks for the user's consent when it is required, or always with forceShow. */
    void initTcfv2Popup(Activity activity, boolean forceShow);
}
