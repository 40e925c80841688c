/*
 * Base for widget loaders whose content is a single ad. The constructor maps the widget's campaign
 * format setting to a handler format name. buildGBWidgetItems asks adHandler for widget ad content
 * on a background thread. The banner comes back through didGetBanner, which replaces the widget
 * items with one GBWidgetAds entry and refreshes on the UI thread. The splash, native and close
 * callbacks are left empty.
 */
package com.obvizo.v2.ads.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

public abstract class WidgetLoaderAds extends WidgetLoader implements AdsHandlerListener  {

    private static final String TAG = "WidgetLoaderAds";

    protected int mWidgetAdsFormat;
    protected String handlerFormatString;
    /**
     * Set by subclasses; while it is null, buildGBWidgetItems requests nothing.
     */
    protected AbstractAdHandler adHandler;

    public WidgetLoaderAds(Context context, final String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        mWidgetAdsFormat = WidgetsSettings.getGbsettingsWidgetsCampainAndroidFormat(widgetId);
        // Format 1 maps to "homeBanner" and 2 to "homeRectangle"; any other value, such as 0,
        // falls back to "homeBanner".
        switch(mWidgetAdsFormat){
        case 1:
            handlerFormatString = "homeBanner";
            break;
        case 2:
            handlerFormatString = "homeRectangle";
            break;
        default:
            handlerFormatString = "homeBanner";
        }
    }

    @Override
    public void buildGBWidgetItems() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A request is made only when mContext is an Activity; otherwise no ad callback
                // follows.
                if(adHandler!=null&&mContext instanceof Activity)
                    adHandler.getWidgetAdContent((Activity) mContext, handlerFormatString);
                return null;
		    } };
        task.execute();
    }

    @Override
    public void didClosed() {

    }

    @Override
    public void didGetBanner(View bannerView) {

        // When ads are disabled for the parent section, the banner is dropped and the existing
        // items stay as they are.
        if(!Settings.getGbsettingsSectionsAdsDisabled(mParentSectionWidgetId)){
            if (bannerView != null) {
                // Clearing first keeps exactly one ad item, so a later banner replaces the earlier
                // one.
                mWidgetItems.clear();
                GBLog.d(TAG,"didGetBanner");

                // 75 is the cell type id of the ads widget
                GBWidgetAds.Builder builder = new GBWidgetAds.Builder(mWidgetId, 75);
                builder.setAdView(bannerView);
                // The item id is the widget id plus "_AD", for example "w12" becomes "w12_AD".
                builder.setId(mWidgetId + "_AD");
                builder.setParentWidgetSectionId(mParentSectionWidgetId);
                mWidgetItems.add(builder.build());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        notifyDataRefreshed();
                    }
                });


            } else {
                GBLog.i(TAG, "Didn't get ad view");
            }
        }

    }

    @Override
    public void didFailGetBanner() {
        GBLog.d(TAG,"didFailGetBanner");
    }

    @Override
    public void didFailGetSplash() {

    }

    @Override
    public void didGetSplash(View view, boolean success, boolean isFullScreen, AbstractAdHandler handler) {

    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {

    }
}
