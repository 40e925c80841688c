package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One item of a GBBaseRecyclerAdapter: it holds its data object and knows how to build, set up and
 * refresh the cell that shows it.
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, P extends BaseUIParameters> {

    protected D mObjectData;

    public GBRecyclerViewIndicator(D dataObject) {
        mObjectData = dataObject;
    }

    public D getObjectData() {
        return mObjectData;
    }

    public abstract V getViewCell(Context context, ViewGroup parent);

    /**
     * Called once when a cell is created, possibly on another indicator of the same class.
     */
    public abstract void initCell(GBRecyclerViewHolder<V> holder, P params);

    /**
     * Called on every bind. Cells are reused, so everything that varies by item must be set here.
     */
    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter<?> adapter, P params,
                                     int position, int columnPosition);

    /**
     * Called on each create and each bind.
     */
    public abstract P getUIParameters(String sectionId);
}
