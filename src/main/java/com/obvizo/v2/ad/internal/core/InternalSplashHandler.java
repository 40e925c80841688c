/*
 * Serves the app's own splash ad from a drawable named by the ad item, and reports failure for
 * every banner and widget request. Failures reach the listener on the calling thread. A found
 * splash is built and handed over on the UI thread.
 */
package com.obvizo.v2.ad.internal.core;

import android.app.Activity;
import android.widget.ImageView;

import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The app's own ad: a full-screen image shown as the launch splash, closed by a tap. It has no
 * banners.
 */
public class InternalSplashHandler extends AbstractAdHandler {

    private final InternalAdItem mItem;
    private final AdsHandlerListener mListener;

    public InternalSplashHandler(InternalAdItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    @Override
    public void getSplash(Activity activity) {
        // getIdentifier returns 0 for a name with no drawable, so a missing item and a missing
        // image both end in didFailGetSplash.
        int image = mItem == null ? 0
                : activity.getResources().getIdentifier(mItem.getImage(), "drawable", activity.getPackageName());
        if (image == 0) {
            mListener.didFailGetSplash();
            return;
        }
        // Views must be made on the UI thread, and getSplash may be called from another thread.
        activity.runOnUiThread(() -> {
            ImageView view = new ImageView(activity);
            view.setImageResource(image);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(v -> mListener.didClosed());
            mListener.didGetSplash(view, true, true, this);
        });
    }

    @Override
    public void getBanner(Activity activity) {
        mListener.didFailGetBanner();
    }

    @Override
    public void refreshAdViewBanner(Activity activity) {
    }

    @Override
    public void getWidgetAdContent(Activity activity, String adTypeKey) {
        mListener.didFailGetBanner();
    }

    @Override
    public void stop() {
    }
}
