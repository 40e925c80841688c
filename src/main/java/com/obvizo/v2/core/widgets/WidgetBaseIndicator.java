/*
 * Base for widget item cells. The GBWidgetItem is kept both by the base indicator and in
 * widgetItem for subclasses. On every refresh, the cell is made visible before subclasses fill it.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * The indicator of one widget item in a list.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

    protected GBWidgetItem widgetItem;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
        this.widgetItem = widgetItem;
    }

    /** A refreshed widget cell is shown; subclasses fill it. */
    @Override
    public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter<?> adapter,
                            CommonListCellBaseUIParameters params, int position, int columnPosition) {
        // Subclasses that override refreshCell need to call super. Otherwise, a recycled view that
        // was set invisible or gone keeps that visibility.
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
