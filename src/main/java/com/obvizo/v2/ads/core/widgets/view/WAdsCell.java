/*
 * A list cell that takes the full list width and its content's height, with one inner layout that
 * callers fill through getContent.
 */
package com.obvizo.v2.ads.core.widgets.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * The list cell of an ads widget: the ad view goes into a full-width content layout.
 */
public class WAdsCell extends RelativeLayout {

    private final RelativeLayout mContent;

    public WAdsCell(Context context) {
        super(context);
        // Set in the constructor, so the cell carries list-item layout params before any list lays
        // it out.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = new RelativeLayout(context);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // Only vertical padding is applied, on the inner layout, so the ad keeps the full width.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_ads_cell_padding);
        mContent.setPadding(0, padding, 0, padding);
    }

    public RelativeLayout getContent() {
        return mContent;
    }
}
