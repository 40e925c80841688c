/*
 * Uses the same cell indicator as the classic list, but with the grid tile layout. When attached,
 * the adapter installs its own GridLayoutManager, so the grid does not depend on whatever layout
 * manager the RecyclerView's host set.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.dwsa.R;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.list.indicators.UserCellIndicator;

/**
 * The users grid: a tile per user, in 2 columns, or 3 when expand (a wide screen) is on.
 */
public class UsersListGridRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    private final int mColumns;

    public UsersListGridRecyclerAdapter(Context context, String sectionId, String sorting, boolean expand) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        // For example, expand true gives 3 columns and false gives 2. The field is final, so the
        // count stays fixed for the adapter's life.
        mColumns = expand ? 3 : 2;
    }

    /** The list lays the tiles out in the grid's columns. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This replaces any layout manager set earlier. Orientation comes from the base adapter's
        // configs, and false keeps items in normal rather than reversed order.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, mColumns, mConfigs.getLayoutManagerOrientation(), false));
    }

    @Override
    protected GBRecyclerViewIndicator generateIndicator(GBItem user) {
        return new UserCellIndicator(user, R.layout.users_list_grid_cell);
    }
}
