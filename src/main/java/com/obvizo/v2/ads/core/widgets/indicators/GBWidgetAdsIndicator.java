/*
 * Renders a GBWidgetAds item in a recycler list as a WAdsCell. getViewCell creates the cell, and
 * initCell styles it with the widget parameters that getUIParameters builds from the section and
 * widget ids. On each refreshCell the item's ad view is moved into the cell's content container
 * and centred there.
 */
package com.obvizo.v2.ads.core.widgets.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.ads.core.widgets.view.WAdsCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

public class GBWidgetAdsIndicator extends WidgetBaseIndicator {

	public GBWidgetAdsIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WAdsCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> holder,
			CommonListCellBaseUIParameters uiParameters) {
		((WAdsCell) holder.itemView)
				.initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(
			String sectionId) {
		WidgetCommonBaseUIParameters widgetParams = new WidgetCommonBaseUIParameters();
		widgetParams.generateWidgetParameters(sectionId,
				widgetItem.getWidgetId());
		return widgetParams;
	}

	@Override
	public GBWidgetAds getObjectData() {
		// The cast throws ClassCastException if the item's data is not a GBWidgetAds.
		return (GBWidgetAds) super.getObjectData();
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder,
			GBBaseRecyclerAdapter recyclerAdapter,
			CommonListCellBaseUIParameters uiParameters, int position,
			int columnPosition) {
		super.refreshCell(holder, recyclerAdapter, uiParameters, position,
				columnPosition);

		WAdsCell cell = (WAdsCell) holder.itemView;

		View adsView = getObjectData().getAdView();

		cell.setClickable(true);

		// Emptying the container first keeps a recycled cell from showing an ad from its previous
		// position.
		cell.getContent().removeAllViews();

		if (adsView != null) {
			adsView.setClickable(true);
			// A View may have only one parent, and addView throws IllegalStateException for an
			// attached view. The ad is therefore detached from any earlier container, such as
			// another cell that showed the same item.
			if (adsView.getParent() != null) {
				((ViewGroup) adsView.getParent()).removeView(adsView);
			}
            cell.getContent().addView(adsView);
            // The cast expects RelativeLayout params on the ad view; CENTER_IN_PARENT then centres
            // the ad inside the content container.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adsView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            adsView.setLayoutParams(lp);
		}
		// The cell is made visible whether or not an ad view is present, so an item without one
		// shows an empty cell.
		cell.setVisibility(View.VISIBLE);
	}
}
