package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * One ad network's handler: each request answers through the AdsHandlerListener it was made with.
 */
public abstract class AbstractAdHandler {

    /**
     * The banner comes back through the listener given at creation, not as a return value.
     */
    public abstract void getBanner(Activity activity);

    public abstract void refreshAdViewBanner(Activity activity);

    /** adTypeKey names the widget slot: "homeBanner" or "homeRectangle". */
    public abstract void getWidgetAdContent(Activity activity, String adTypeKey);

    public abstract void getSplash(Activity activity);

    public abstract void stop();
}
