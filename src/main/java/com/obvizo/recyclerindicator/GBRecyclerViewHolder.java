/*
 * Holds one cell view. getView casts it to V unchecked, so a wrong V fails where the view is used.
 */
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public GBRecyclerViewHolder(V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }
}
