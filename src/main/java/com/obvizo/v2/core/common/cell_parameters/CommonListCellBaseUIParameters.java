package com.obvizo.v2.core.common.cell_parameters;

import com.obvizo.recyclerindicator.BaseUIParameters;

/**
 * UI parameters of a list cell, made for the section whose list shows it.
 */
public class CommonListCellBaseUIParameters extends BaseUIParameters {

    protected String mSectionId;

    /**
     * Writes into this object and returns it, so a shared instance keeps the last section given.
     */
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        return this;
    }
}
