/*
 * Builds a users list adapter with default configs for one section. It gives each user its own
 * UserCellIndicator on the classic row layout.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import android.content.Context;

import com.obvizo.dwsa.R;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.list.indicators.UserCellIndicator;

/**
 * The classic users list: one row per user, whatever the page's sorting target.
 */
public class UsersListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    public UsersListClassicRecyclerAdapter(Context context, String sectionId, String sorting) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    @Override
    protected GBRecyclerViewIndicator generateIndicator(GBItem user) {
        // The layout id passed here is the only thing that makes this cell a row, where the grid
        // adapter asks for its tile layout.
        return new UserCellIndicator(user, R.layout.users_list_classic_cell);
    }
}
