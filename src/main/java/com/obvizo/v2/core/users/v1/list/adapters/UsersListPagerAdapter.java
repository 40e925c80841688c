/*
 * Supplies the pages of a user list section to the pager, with either one page per sorting target
 * or one page per subsection. When a section enables more than one sorting target, those targets
 * become the pages, and the subsection comes from mCurrentSubsection, which a tab interface sets
 * through refreshPagerWithTabs. Otherwise pages follow subsections with a single fixed sort. Each
 * page is a grid or classic list fragment, chosen by template type, and is given the map listener
 * so that loaded items reach the map.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListClassicFragment;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListGridFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class UsersListPagerAdapter extends GBFragmentStatePagerAdapter
{
    /**
     * Called by the list fragments after items are retrieved, with the loaded list, its subsection
     * index (-1 for none) and its sorting target.
     */
    public interface UsersListMapListener
    {
        void refreshMapPoints(ArrayList<GBItem> list, int subsectionIndex, String sortingTarget);
    }

    /**
     * Read once in the constructor from the section's settings, so changes to the settings
     * afterwards do not change the page count.
     */
    private List<String> mSortingTargets;
    private UsersListMapListener mUserListMapListener;
    /**
     * Zero until refreshPagerWithTabs is called. A value of -1 means the section has no
     * subsection.
     */
    private int mCurrentSubsection;

    public UsersListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, UsersListMapListener listMapListener)
    {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.USERLIST);
        mUserListMapListener = listMapListener;
        mSortingTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
    }

    public void refreshPagerWithTabs(int subsectionIndex) {
        // Used when using tab interface to manage current subsection index
        mCurrentSubsection = subsectionIndex;
    }

    /**
     * With sorting targets alpha and distance there are two pages whatever the subsection count.
     * With one target or none, the inherited subsection count is used.
     */
    @Override
    public int getCount() {
        // Take always into account sorting targets in priority, before taking subsections
        if (mSortingTargets.size() > 1) return mSortingTargets.size();
        else return mSubsectionsCount;
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int subsectionIndexSelected, SettingsConstants.TemplateType templateType, int position) {
        // With targets alpha and distance, position 1 gives a distance-sorted page for
        // mCurrentSubsection. With the single target distance, position 2 gives subsection 2
        // sorted by distance. With no targets, the sort falls back to alpha.
        Fragment fragmentTemplate;
        // If we are coming from a cached instance, the subsectionId could be wrong, it should be reset
        if (!hasSubsections) mCurrentSubsection = -1;

        // This case we assume that we don't have subsections because we check them earlier in getCount()
        if (mSortingTargets.size() > 1) fragmentTemplate = createUserFragment(mSectionId, mCurrentSubsection, mSortingTargets.get(position), mTemplateType);
        else if (mSortingTargets.size() == 1) fragmentTemplate = createUserFragment(mSectionId, hasSubsections ? position : -1, mSortingTargets.get(0), mTemplateType);
        else fragmentTemplate = createUserFragment(mSectionId, hasSubsections ? position : -1, "alpha", mTemplateType);

        return fragmentTemplate;
    }

    /**
     * USER_LIST_GRID selects the grid fragment, and every other template type selects the classic
     * list.
     */
    private Fragment createUserFragment(String sectionId, int subsectionIndex, String sortingTarget, SettingsConstants.TemplateType templateType) {
        AbsBaseListFragment fragmentTemplate;
        switch (templateType) {
            case USER_LIST_GRID:
                 fragmentTemplate = UsersListGridFragment.newInstance(sectionId, subsectionIndex, sortingTarget, mUserListMapListener);
                 break;
            // The default case will be the Classic users list
            default:
                fragmentTemplate = UsersListClassicFragment.newInstance(sectionId, subsectionIndex, sortingTarget, mUserListMapListener);
                break;
        }
        return fragmentTemplate;
    }

    @Override
    public Fragment getItem(int position) {
        // In sorting-target mode with a selected subsection, a SimpleMulticatListFragment from the
        // base is swapped for a user list page for that subsection.
        Fragment listFragment = super.getItem(position);
        if (hasSubsections && mSortingTargets.size() > 1 && mCurrentSubsection >= 0) {
            if (listFragment instanceof SimpleMulticatListFragment) {
                listFragment = createFragmentTemplate(mSectionId, mCurrentSubsection, mTemplateType, position);
            }
        }
        return listFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on a data change, so a newly
        // selected subsection takes effect. Without it, the cached pages would keep the old
        // subsection.
        if (mSortingTargets.size() > 1) return POSITION_NONE;
        else return super.getItemPosition(object);
    }
}
