/*
 * Immutable layout settings made through Builder. build copies the builder's orientation, so later
 * changes to the builder don't reach configs already built.
 */
package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How a GBRecyclerView lays out the cells of its adapter.
 */
public class GBBaseAdapterConfigs {

    private final int mLayoutManagerOrientation;

    private GBBaseAdapterConfigs(Builder builder) {
        mLayoutManagerOrientation = builder.mLayoutManagerOrientation;
    }

    public int getLayoutManagerOrientation() {
        return mLayoutManagerOrientation;
    }

    public static class Builder {

        /**
         * Defaults to vertical. The value goes to LinearLayoutManager as it is, with no check
         * here.
         */
        private int mLayoutManagerOrientation = RecyclerView.VERTICAL;

        public Builder setLayoutManagerOrientation(int orientation) {
            mLayoutManagerOrientation = orientation;
            return this;
        }

        public GBBaseAdapterConfigs build() {
            return new GBBaseAdapterConfigs(this);
        }
    }
}
