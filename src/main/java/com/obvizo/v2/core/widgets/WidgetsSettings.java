package com.obvizo.v2.core.widgets;

import com.obvizo.v2.data.Settings;

/**
 * Each widget's settings, under its id in the settings' "widgets" group.
 */
public class WidgetsSettings {

    /** The ad campaign's format: 1 banner, 2 rectangle. */
    public static int getGbsettingsWidgetsCampainAndroidFormat(String widgetId) {
        // 0 when the widget's settings give no format.
        return Settings.getGbsettingsWidget(widgetId).optInt("campainAndroidFormat");
    }

    /** The section whose page shows the widget. */
    public static String getGbsettingsWidgetsParentSection(String widgetId) {
        // Empty when the widget names no parent section.
        return Settings.getGbsettingsWidget(widgetId).optString("parentSection");
    }
}
