/*
 * Wraps one GBItem for the users list adapters. getViewCell inflates whichever layout id the
 * adapter supplied, and refreshCell fills that view's name and picture from the item on each bind.
 * Because of this, every layout passed in must contain user_cell_name and user_cell_picture views.
 * initCell does nothing, and the UI parameters are built fresh for each section id asked for.
 */
package com.obvizo.v2.core.users.v1.list.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.dwsa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * One user of a users list, shown by the cell layout the list gives (a row or a grid tile): the
 * user's name and picture.
 */
public class UserCellIndicator extends GBRecyclerViewIndicator<View, GBItem, CommonListCellBaseUIParameters> {

    /**
     * This holds users_list_classic_cell or users_list_grid_cell, depending on which adapter
     * created the indicator.
     */
    private final int mLayoutId;

    public UserCellIndicator(GBItem user, int layoutId) {
        super(user);
        mLayoutId = layoutId;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; parent only
        // provides the layout params.
        return LayoutInflater.from(context).inflate(mLayoutId, parent, false);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters params) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter<?> adapter,
                            CommonListCellBaseUIParameters params, int position, int columnPosition) {
        ((TextView) holder.getView().findViewById(R.id.user_cell_name)).setText(mObjectData.getTitle());
        ImageView picture = holder.getView().findViewById(R.id.user_cell_picture);
        // Setting the placeholder first keeps a recycled cell from showing the previous user's
        // picture before displayImage sets this user's.
        picture.setImageResource(R.drawable.userprofile_placeholder);
        DataManager.instance().displayImage(mObjectData.getThumbUrl(), picture);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Each call builds a new parameters object for the given section.
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
