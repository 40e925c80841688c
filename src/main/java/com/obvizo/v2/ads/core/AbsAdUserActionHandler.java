package com.obvizo.v2.ads.core;

import android.app.Activity;

import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;

/**
 * A handler whose network has interstitials: one is preloaded, then shown on a user action or as
 * the launch splash.
 */
public abstract class AbsAdUserActionHandler extends AbstractAdHandler {

    /**
     * Set by onAdsPreloaded and cleared by showInterstitial, so each splash after a show loads a
     * new interstitial.
     */
    private boolean mPreloaded = false;

    /** Loads the interstitial, and shows it once loaded if showAfterLoad. */
    public abstract void initPreLoad(boolean showAfterLoad);

    /**
     * Subclasses return true when their network can preload; this base never can.
     */
    public boolean canPreload() {
        return false;
    }

    protected void onAdsPreloaded() {
        mPreloaded = true;
    }

    public boolean isPreloaded() {
        return mPreloaded;
    }

    /** An interstitial is shown once: the next one is preloaded again. */
    public boolean showInterstitial() {
        mPreloaded = false;
        // The base shows nothing, so getSplash falls back to loading and showing.
        return false;
    }

    /**
     * The splash is the interstitial: shown now if preloaded, else loaded and shown. Ads are made
     * on the UI thread.
     */
    @Override
    public void getSplash(Activity activity) {
        activity.runOnUiThread(() -> {
            // showInterstitial runs only when preloaded; if it shows nothing, the interstitial is
            // loaded and shown instead.
            if (!isPreloaded() || !showInterstitial()) {
                initPreLoad(true);
            }
        });
    }
}
