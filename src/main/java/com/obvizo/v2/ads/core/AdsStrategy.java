/*
 * Builds, once per process, the ad items from the settings' ads strategy JSON array, turning each
 * entry into a network-specific item chosen by its "type" field. An entry that throws while being
 * built is logged and left out, so the list can be shorter than the array. Callers read the whole
 * list or ask for the first item of one network.
 */
package com.obvizo.v2.ads.core;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The ad items of the settings' strategy, in the order they are tried. The list is read once and
 * the same list is always returned.
 */
public class AdsStrategy {

    private static final String TAG = AdsStrategy.class.getSimpleName();

    private static AdsStrategy mInstance;

    private final ArrayList<AdItem> mStrategyAdItems = new ArrayList<>();

    /**
     * Synchronized so two threads making the first call cannot build two lists; the settings are
     * read only on that first call.
     */
    public static synchronized AdsStrategy getInstance() {
        if (mInstance == null) {
            mInstance = new AdsStrategy();
        }
        return mInstance;
    }

    private AdsStrategy() {
        JSONArray strategy = Settings.getGbsettingsAdsStrategy();
        // A null strategy leaves the list empty.
        for (int i = 0; strategy != null && i < strategy.length(); i++) {
            JSONObject item = strategy.optJSONObject(i);
            try {
                mStrategyAdItems.add(createAdItem(item));
            } catch (RuntimeException e) {
                GBLog.w(TAG, "Ad item skipped: " + item);
            }
        }
    }

    private AdItem createAdItem(JSONObject item) {
        // Upper-casing with the root locale lets "admob" map to ADMOB whatever the device
        // language.
        switch (SettingsConstants.AdType.valueOf(item.optString("type").toUpperCase(Locale.ROOT))) {
            case INTERNAL:
                return new InternalAdItem(item.optString("image"));
            case DFP:
                return new DfpAdItem(item.optString("listPublisherId"), item.optString("homePublisherId"),
                        item.optString("splashscreenPublisherId"));
            case ADMOB:
                return new AdmobAdItem(item.optString("listPublisherId"), item.optString("homePublisherId"),
                        item.optString("splashscreenPublisherId"));
            // Every AdType constant other than the three above is built as a FacebookItem.
            default: // FACEBOOK
                // optInt gives 0 when index is missing or not a number.
                return new FacebookItem(item.optString("placementId"), item.optInt("index"));
        }
    }

    /**
     * The field itself is returned, so a change made by one caller is seen by every other caller.
     */
    public ArrayList<AdItem> getStrategyAdItems() {
        return mStrategyAdItems;
    }

    /** The first item of the given network, or null. */
    public AdItem getFirstAdItem(SettingsConstants.AdType type) {
        // Items are scanned in strategy order, so with two ADMOB entries the earlier one is
        // returned.
        for (AdItem item : mStrategyAdItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }
}
