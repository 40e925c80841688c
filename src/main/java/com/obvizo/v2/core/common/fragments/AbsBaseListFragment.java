package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;

/**
 * A section's (or subsection's) list page: a list that can be pulled to refresh (onRefresh), loaded
 * (loadData) each time the page is shown, filled with the items the data manager hands back, and
 * whose cells are handed to processOnCellClick when tapped.
 */
public abstract class AbsBaseListFragment extends Fragment implements IDataManager.ItemsListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_SECTION_ID = "sectionId";
    private static final String ARG_SUBSECTION_INDEX = "subsectionIndex";

    protected String mSectionId;
    /**
     * -1 means no subsection; it is also kept when the arguments lack the key.
     */
    protected int mSubsectionIndex = -1;
    protected String mSortingName;

    private final ArrayList<GBItem> mItemsList = new ArrayList<>();
    private GBBaseRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GBRecyclerView mRecyclerView;

    /** The section and subsection (-1: none) are kept in the arguments, so a restored page has them. */
    public void createBundle(String sectionId, int subsectionIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SECTION_ID, sectionId);
        bundle.putInt(ARG_SUBSECTION_INDEX, subsectionIndex);
        // Must run before the fragment is added; a restored page gets only what is in these
        // arguments.
        setArguments(bundle);
        mSectionId = sectionId;
        mSubsectionIndex = subsectionIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page recreated by the system is rebuilt without createBundle, so its fields come back
        // only from here.
        if (getArguments() != null) {
            mSectionId = getArguments().getString(ARG_SECTION_ID);
            mSubsectionIndex = getArguments().getInt(ARG_SUBSECTION_INDEX, -1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new GBRecyclerView(inflater.getContext());
        mSwipeRefreshLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Relies on onCreate having set mSectionId.
        mAdapter = generateAdapter(inflater.getContext(), mSectionId);
        mAdapter.setOnClickRecyclerAdapterViewListener((view, indicator, position) -> processOnCellClick(view, indicator, position));
        // mItemsList outlives the view, so a recreated view shows the items already loaded before
        // loadData answers.
        mAdapter.addListData(mItemsList, true);
        mRecyclerView.setGBAdapter(mAdapter);
        return mSwipeRefreshLayout;
    }

    /**
     * Sets the space around the list's cells, in pixels, as the list's padding; with scrollUnder the
     * cells scroll through it (so the last ones can clear a floating button), else they stay inside.
     */
    protected void setTemplateMargins(int left, int top, int right, int bottom, boolean scrollUnder) {
        mRecyclerView.setPadding(left, top, right, bottom);
        // Without clipping, cells draw into the padding while scrolling.
        mRecyclerView.setClipToPadding(!scrollUnder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from another screen.
        loadData();
    }

    /** Loads the page's items; the data manager hands them to itemsRetrieved. */
    protected abstract void loadData();

    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position);

    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    /** Shows the items loaded; a failed load ends the refresh and leaves the list as it was. */
    @SuppressWarnings("unchecked")
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // The result can come before onCreateView has built the views; the items are still kept
        // and shown once the adapter exists.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (!container.isSuccessful())
            return;
        // Each successful load replaces the whole list; nothing is appended.
        mItemsList.clear();
        mItemsList.addAll(container.getItems());
        if (mAdapter != null)
            mAdapter.addListData(mItemsList, true);
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<GBItem> getmItemsList() {
        return mItemsList;
    }
}
