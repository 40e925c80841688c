package com.obvizo.v2.ads.core;

import android.view.View;

import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;

/**
 * Receives how the launch splash ended: failed, shown or closed.
 */
public interface AdsSplashManagerListener {

    /** No item of the strategy gave a splash. */
    void onSplashFailed();

    void onSplashExists(View view, boolean success, boolean isFullScreen, AbstractAdHandler handler);

    void onClosedAd();
}
