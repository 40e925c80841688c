package com.obvizo.v2.modules.ads.data;

/**
 * A native ad as the lists show it, whatever network delivered it; mType names that network.
 */
public class GBNativeAd {

    /**
     * Each field stays null until its setter fills it.
     */
    protected String mType;
    protected String mCallToAction;
    protected String mAdvertiserName;
    protected String mSponsoredTranslation;
    /**
     * 0 until set. Because 0 is also the first position, an unset index can't be told apart from
     * it.
     */
    protected int mIndex;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public String getAdvertiserName() {
        return mAdvertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        mAdvertiserName = advertiserName;
    }

    public String getSponsoredTranslation() {
        return mSponsoredTranslation;
    }

    public void setSponsoredTranslation(String sponsoredTranslation) {
        mSponsoredTranslation = sponsoredTranslation;
    }

    /** The position in the list where the ad is shown. */
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
