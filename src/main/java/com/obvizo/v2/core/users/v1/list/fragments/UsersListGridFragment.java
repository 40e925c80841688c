/*
 * Shows one page of users as a grid, with the same loading, refresh and detail navigation flow as
 * the classic list page. newInstance stores the section and subsection in the bundle, and keeps
 * the sorting name and the map listener as fields. Requests come from the section's or
 * subsection's content source, with the [SORT] and [GROUP] placeholders filled in, and results are
 * forwarded to the map listener after the base class handles them. Unlike the classic page,
 * margins are zero apart from the floating-button bottom padding. The adapter also gets an
 * expanded flag that depends on screen width.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.dwsa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListGridRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class UsersListGridFragment extends AbsBaseListFragment
{
    private UsersListPagerAdapter.UsersListMapListener mListener;

    /**
     * A subsectionIndex of -1 means the whole section. The sorting name and the listener live only
     * in fields, not in the bundle.
     */
    public static UsersListGridFragment newInstance(String sectionId, int subsectionIndex, String sorting, UsersListPagerAdapter.UsersListMapListener listener) {
        UsersListGridFragment fragment = new UsersListGridFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        fragment.mListener = listener;
        fragment.mSortingName = sorting;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        int floatingButtonBottomPadding = getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding);
        // The left, top and right margins are fixed at zero, ignoring the section margin settings.
        // Only the floating-button padding is applied, at the bottom.
        setTemplateMargins(0, 0, 0, floatingButtonBottomPadding, true);
        return v;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), position, getActivity()));
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // The expand flag depends on the screen width in dp
        int screenWidthPx = UiUtils.getScreenDimensions(getContext()).x;
        // The width is truncated to whole dp: 411 dp gives true, while 360 dp, or exactly 380 dp,
        // gives false.
        int screenWidthDp = (int) UiUtils.convertPixelsToDp(screenWidthPx, getContext());
        return new UsersListGridRecyclerAdapter(context, sectionId, mSortingName, screenWidthDp > 380);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        super.itemsRetrieved(container);
        // The listener is called after the base handler, and only when one was passed to
        // newInstance.
        if (mListener != null) mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
    }

    @Override
    public void onRefresh() {
        // The refresh event is logged with the section title before any check, so it is recorded
        // even when the content source is invalid.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        GBContentSource contentSource;
        // An index of -1 selects the section-level source, and any other index selects the
        // subsection's source.
        if (mSubsectionIndex == -1) contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        else contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

        if (!contentSource.isValid()) return;
        String request = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

        // [GROUP] is replaced only for a subsection page, and otherwise stays in the request as it
        // is.
        if (mSubsectionIndex != -1)
            request = request.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));

        // Passes false as the first flag, where loadData passes true. The request is otherwise
        // built identically.
        DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);
    }

    @Override
    protected void loadData() {
        GBContentSource contentSource;
        if (mSubsectionIndex == -1) contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        else contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
        if (!contentSource.isValid()) return;

        // Add sorting target
        String request = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");
        if (mSubsectionIndex != -1)
            request = request.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));

        // The arguments are the same as in the classic page's loadData, so the two page types
        // request data the same way.
        DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
    }
}
