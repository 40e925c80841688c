/*
 * Gives the view a linear layout before attaching the adapter, in the orientation from the
 * adapter's configs and not reversed. A plain setAdapter call leaves the layout manager unset
 * here.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView laid out from its GBBaseRecyclerAdapter's configs.
 */
public class GBRecyclerView extends RecyclerView {

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        setLayoutManager(new LinearLayoutManager(getContext(),
                adapter.getConfigs().getLayoutManagerOrientation(), false));
        setAdapter(adapter);
    }
}
