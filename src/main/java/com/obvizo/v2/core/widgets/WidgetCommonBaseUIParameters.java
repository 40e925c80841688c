package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * UI parameters of a widget's cell: the list's section and the widget shown.
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

    protected String mWidgetId;

    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        // The section's parameters are filled first and the widget id after. Returns this, so the
        // calls can be chained.
        generateParameters(sectionId);
        mWidgetId = widgetId;
        return this;
    }
}
