package com.obvizo.v2.core.widgets;

/**
 * One item a widget shows in a list.
 */
public class GBWidgetItem {

    /**
     * The widget the item belongs to, fixed at creation.
     */
    protected final String mWidgetId;

    public GBWidgetItem(String widgetId) {
        mWidgetId = widgetId;
    }

    public String getWidgetId() {
        return mWidgetId;
    }
}
