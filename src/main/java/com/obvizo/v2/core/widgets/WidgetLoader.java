package com.obvizo.v2.core.widgets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the items of one widget; the listener hears each time they change.
 */
public abstract class WidgetLoader {

    public interface WidgetLoaderListener {
        void onWidgetDataRefreshed(String widgetId, List<GBWidgetItem> widgetItems);
    }

    protected Context mContext;
    protected String mWidgetId;
    protected String mParentSectionWidgetId;
    /**
     * Starts empty, so a notify before any load hands over an empty list.
     */
    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    private final WidgetLoaderListener mListener;

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
        mContext = context;
        mWidgetId = widgetId;
        mListener = listener;
        // Read once, at construction. It is empty when the widget's settings name no parent
        // section.
        mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsParentSection(widgetId);
    }

    public abstract void buildGBWidgetItems();

    /** Hands the listener a copy of the items, so later loads don't change what it shows. */
    protected void notifyDataRefreshed() {
        // The listener may be null, and refreshes then go unreported.
        if (mListener != null) {
            mListener.onWidgetDataRefreshed(mWidgetId, new ArrayList<>(mWidgetItems));
        }
    }

    /** Whether the widget's header has a border above it. */
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
