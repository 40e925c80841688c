package com.obvizo.v2.core.common.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Pager of a section's pages, one per subsection (one for the whole section without subsections);
 * subclasses build each page for their module (the module type) and template. Only the page shown
 * is resumed.
 */
public abstract class GBFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    protected String mSectionId;
    protected SettingsConstants.TemplateType mTemplateType;
    protected boolean hasSubsections;
    protected int mSubsectionsCount;

    public GBFragmentStatePagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType,
                                       SettingsConstants.ModuleType moduleType) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mSectionId = sectionId;
        mTemplateType = templateType;
        int subsections = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        hasSubsections = subsections > 0;
        // At least one page. Example: 0 subsections give 1 page, built with -1; 3 subsections give
        // pages 0 to 2, each built with its own position.
        mSubsectionsCount = Math.max(subsections, 1);
    }

    /** The page at the position for the subsection selected (-1: the whole section). */
    public abstract Fragment createFragmentTemplate(String sectionId, int subsectionIndexSelected,
                                                    SettingsConstants.TemplateType templateType, int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position doubles as the subsection index, so pages keep the settings' subsection
        // order.
        return createFragmentTemplate(mSectionId, hasSubsections ? position : -1, mTemplateType, position);
    }

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }
}
