/*
 * Shows one page of users as a classic list, loading the items for a section, an optional
 * subsection and a sorting target through DataManager. newInstance puts the section and subsection
 * into the bundle, while the sorting name and the map listener are set directly as fields.
 * loadData and onRefresh build the same request from the configured content source by substituting
 * the [SORT] and [GROUP] placeholders. They differ only in the first boolean passed to getItems
 * and in the refresh tracking event. Retrieved items go to the base class and then to the map
 * listener. Tapping a row opens the user detail screen over the whole loaded list with a lateral
 * transition.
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
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListClassicRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class UsersListClassicFragment extends AbsBaseListFragment
{
   private UsersListPagerAdapter.UsersListMapListener mListener;

   /**
    * A subsectionIndex of -1 means the page covers the whole section rather than one subsection.
    */
   public static UsersListClassicFragment newInstance(String sectionId, int subsectionIndex, String sorting, UsersListPagerAdapter.UsersListMapListener listener)
   {
      UsersListClassicFragment fragment = new UsersListClassicFragment();
      fragment.createBundle(sectionId, subsectionIndex);
      fragment.mListener = listener;
      fragment.mSortingName = sorting;
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
      // All four margins come from the section settings. The bottom margin is increased by the
      // floating-button padding dimension.
      int templateMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
      int templateMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
      int templateMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
      int floatingButtonBottomPadding = getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding);

      setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), templateMarginTop,
            templateMarginRight, templateMarginBottom + floatingButtonBottomPadding, true);
      return view;
   }

   @Override
   protected void loadData()
   {
      GBContentSource contentSource;
      // An index of -1 selects the section-level content source, and any other index selects that
      // subsection's own source.
      if (mSubsectionIndex == -1)
         contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
      else
         contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
      // With an invalid source nothing is requested, and the list keeps whatever it already shows.
      if (!contentSource.isValid())
         return;

      // For example, users?sort=[SORT]&group=[GROUP] with sort distance and subsection 1 becomes
      // users?sort=distance&group= followed by subsection 1's ids. An invalid sort name just
      // removes the placeholder.
      String request = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");
      // With no subsection, [GROUP] is left in the request as it is.
      if (mSubsectionIndex != -1)
         request = request.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));

      // The first flag is true here and false in onRefresh. The other arguments match.
      DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
   }

   @Override
   public void onRefresh()
   {
      //Tracking user refreshing
      StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
      GBContentSource contentSource;
      if (mSubsectionIndex == -1)
         contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
      else
         contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
      if (!contentSource.isValid())
         return;

      String request = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");
      if (mSubsectionIndex != -1)
         request = request.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));

      // This request is built exactly as in loadData, so a change to one method must be mirrored
      // in the other.
      DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);
   }

   @Override
   protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
      // Passes the full loaded list and the tapped position rather than a single item.
      startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), position, getActivity()));
      NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
   }

   @Override
   protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
      // The adapter is given the page's sorting name.
      return new UsersListClassicRecyclerAdapter(context, sectionId, mSortingName);
   }

   @Override
   public void itemsRetrieved(IDataManager.ItemsContainer container)
   {
      // The listener runs after the base handler, so it receives the list as it stands once that
      // handling is done.
      super.itemsRetrieved(container);
      if (mListener != null)
         mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
   }
}
