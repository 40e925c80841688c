/*
 * The item can only be made through the nested Builder, since the constructor is private. The
 * Builder creates the item at once and each setter writes straight into it, so build returns that
 * same instance, and a setter called after build still changes it. The cell type is fixed at
 * construction, while the ad view, id and parent section id stay null unless set.
 */
package com.obvizo.v2.ads.core.widgets.data;

import android.view.View;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget item holding a received ad view.
 */
public class GBWidgetAds extends GBWidgetItem {

    private final int mCellType;
    private View mAdView;
    private String mId;
    private String mParentWidgetSectionId;

    private GBWidgetAds(String widgetId, int cellType) {
        super(widgetId);
        mCellType = cellType;
    }

    public View getAdView() {
        return mAdView;
    }

    public static class Builder {

        private final GBWidgetAds mItem;

        public Builder(String widgetId, int cellType) {
            mItem = new GBWidgetAds(widgetId, cellType);
        }

        public Builder setAdView(View adView) {
            mItem.mAdView = adView;
            return this;
        }

        public Builder setId(String id) {
            mItem.mId = id;
            return this;
        }

        public Builder setParentWidgetSectionId(String parentWidgetSectionId) {
            mItem.mParentWidgetSectionId = parentWidgetSectionId;
            return this;
        }

        public GBWidgetAds build() {
            return mItem;
        }
    }
}
