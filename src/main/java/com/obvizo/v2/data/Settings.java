package com.obvizo.v2.data;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButtonLevel;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

import android.graphics.Color;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, read once from assets/settings.json, where each getter's value sits in
 * the group its name gives (getGbsettingsLoginFacebookenabled reads login.facebookenabled).
 */
public class Settings {

    private static final String TAG = Settings.class.getSimpleName();

    private static JSONObject mSettings;

    private static synchronized JSONObject getSettings() {
        // Read on first use and kept for the life of the process. synchronized means two threads
        // can't both parse the file.
        if (mSettings == null) {
            try (InputStream stream = GBApplication.getAppAssetManager().open("settings.json")) {
                mSettings = new JSONObject(Utils.getTextFromStream(stream));
            } catch (Exception e) {
                GBLog.e(TAG, "Impossible to read the settings", e);
                mSettings = new JSONObject();
            }
        }
        return mSettings;
    }

    private static JSONObject getGroup(String name) {
        // A missing group, or one that isn't an object, becomes empty, so callers can chain opt
        // calls without null checks.
        JSONObject group = getSettings().optJSONObject(name);
        return group != null ? group : new JSONObject();
    }

    public static String getGbsettingsCompilationGeolocMessage() {
        // With no fallback, org.json's opt calls give "" for a missing string, false for a boolean
        // and 0 for an int.
        return getGroup("compilation").optString("geolocMessage");
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return getGroup("datelocalisation").optString("formattxt4");
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return getGroup("datelocalisation").optString("formathour");
    }

    public static boolean getGbsettingsLoginFacebookenabled() {
        return getGroup("login").optBoolean("facebookenabled");
    }

    public static boolean getGbsettingsLoginTwitterenabled() {
        return getGroup("login").optBoolean("twitterenabled");
    }

    // ads

    public static JSONArray getGbsettingsAdsStrategy() {
        // Null when the ads group has no strategy array.
        return getGroup("ads").optJSONArray("strategy");
    }

    public static boolean getGbsettingsInterstitialAtLaunch() {
        return getGroup("ads").optBoolean("interstitialAtLaunch");
    }

    /** Whether the section's page shows no ads. */
    public static boolean getGbsettingsSectionsAdsDisabled(String sectionId) {
        // Without an adsDisabled list every section shows ads. Ids are compared exactly, and a
        // null sectionId never matches.
        JSONArray disabled = getGroup("sections").optJSONArray("adsDisabled");
        for (int i = 0; disabled != null && i < disabled.length(); i++) {
            // Non-string entries are compared by their text form, so the number 12 matches "12".
            if (disabled.optString(i).equals(sectionId)) {
                return true;
            }
        }
        return false;
    }

    /** The settings of one widget, empty when it has none. */
    public static JSONObject getGbsettingsWidget(String widgetId) {
        JSONObject widget = getGroup("widgets").optJSONObject(widgetId);
        return widget != null ? widget : new JSONObject();
    }

    public static String getGbsettingsConsentAppId() {
        return getGroup("consent").optString("appId");
    }

    public static boolean getGbsettingsTcFormEnabled() {
        return getGroup("consent").optBoolean("tcFormEnabled");
    }

    // network: the content server and the sections' default thumbnails

    /** The content server's address (http://host:port), where paths in the settings point. */
    public static String getGbsettingsContentserverUrl() {
        return getGroup("contentserver").optString("url");
    }

    /** The section's default thumbnail URL ("" without one); a path is taken on the content server. */
    public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) {
        String url = getSection(sectionId).optString("defaultthumbImageUrl");
        // Only a value starting with "/" is joined to the server URL, e.g. "/img/a.png" becomes
        // the server URL followed by "/img/a.png". Full URLs and "" are returned unchanged.
        return url.startsWith("/") ? getGbsettingsContentserverUrl() + url : url;
    }

    // external stats and commerce: a provider whose keys are missing stays off
    public static String getGbsettingsFlurry() {
        // These return null, not "", for a missing key, so each provider can stay off. flurry sits
        // at the top level, not in a group.
        return getSettings().optString("flurry", null);
    }

    public static String getGbsettingsGoogleconversionid() {
        return getGroup("googleconversion").optString("id", null);
    }

    public static String getGbsettingsGoogleconversionpagesviewsandroid() {
        return getGroup("googleconversion").optString("pagesviewsandroid", null);
    }

    /**
     * AttagStatsManager starts its tracker only when both log and site are valid.
     */
    public static String getGbsettingsAttagLog() {
        return getGroup("attag").optString("log", null);
    }

    public static String getGbsettingsAttagSite() {
        return getGroup("attag").optString("site", null);
    }

    /**
     * CountlyStatsManager starts only when both the app key and the server URL are valid.
     */
    public static String getGbsettingsCountlyAppkey() {
        return getGroup("countly").optString("appkey", null);
    }

    public static String getGbsettingsCountlyServerurl() {
        return getGroup("countly").optString("serverurl", null);
    }

    /** The title of the section with that id, "" for an unknown section. */
    public static String getGbsettingsSectionsTitle(String sectionId) {
        return getSection(sectionId).optString("title");
    }

    public static boolean getCommerceEnabled() {
        return getGroup("commerce").optBoolean("enabled");
    }

    public static String getCommerceCurrency() {
        return getGroup("commerce").optString("currency");
    }

    /** The app section that shows the commerce collection with that id, "" when none does. */
    public static String getCommerceSectionId(String collectionId) {
        JSONObject sectionIds = getGroup("commerce").optJSONObject("sectionids");
        // Empty both when sectionids is missing and when the collection isn't listed.
        return sectionIds != null ? sectionIds.optString(collectionId) : "";
    }

    // music: the "music" group, with each music section's settings under music.sections

    private static JSONObject getMusicSection(String sectionId) {
        JSONObject sections = getGroup("music").optJSONObject("sections");
        // Guarded so a null sectionId gives empty settings instead of a lookup.
        JSONObject section = sections != null && sectionId != null ? sections.optJSONObject(sectionId) : null;
        return section != null ? section : new JSONObject();
    }

    /** The app's background colour, 0 when none is set. */
    public static int getGbsettingsBackgroundcolor() {
        // Read from the music group. The default handed to parseColor is Color.TRANSPARENT, which
        // is 0.
        return GBSettingsFont.Companion.parseColor(getGroup("music"), "backgroundcolor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String sectionId, int defaultColor) {
        return GBSettingsFont.Companion.parseColor(getMusicSection(sectionId), "listbackgroundcolor", defaultColor);
    }

    public static int getGbsettingsSectionsPlayertintcolor(String sectionId) {
        // The default handed to parseColor is Color.BLACK.
        return GBSettingsFont.Companion.parseColor(getMusicSection(sectionId), "playertintcolor", Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) {
        return new GBSettingsFont(getMusicSection(sectionId).optJSONObject("textfont"));
    }

    /** The section's live stream ({"id", "title", "url", "thumbnail"}), null when it has none. */
    public static JSONObject getGbsettingsSectionsLive(String sectionId) {
        return getMusicSection(sectionId).optJSONObject("live");
    }

    public static GBSettingsButtonLevel getGbsettingsSleepModeSaveButton() {
        return new GBSettingsButtonLevel(getGroup("music").optJSONObject("sleepmodesavebutton"));
    }

    /** The sleep timer's preset, in minutes. */
    public static int getGbsettingsSleepModeDefaultValue() {
        // 0 when unset.
        return getGroup("music").optInt("sleepmodedefaultvalue");
    }

    // users list: a section's title, content sources, subsections, margins and sorting targets

    private static JSONObject getSection(String sectionId) {
        JSONObject section = getGroup("sections").optJSONObject(sectionId);
        // Unknown section ids give an empty object, so every section getter falls back to its
        // default.
        return section != null ? section : new JSONObject();
    }

    private static JSONObject getSubsection(String sectionId, int subsectionIndex) {
        JSONArray subsections = getSection(sectionId).optJSONArray("subsections");
        // An index past the array, a negative index or a non-object entry gives empty settings,
        // because optJSONObject returns null for all three.
        JSONObject subsection = subsections != null ? subsections.optJSONObject(subsectionIndex) : null;
        return subsection != null ? subsection : new JSONObject();
    }

    /** Where the section's list comes from; invalid when the section gives none. */
    public static GBContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
        return new GBContentSource(getSection(sectionId).optJSONObject("contentsource"));
    }

    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        JSONArray subsections = getSection(sectionId).optJSONArray("subsections");
        return subsections != null ? subsections.length() : 0;
    }

    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int subsectionIndex) {
        return new GBContentSource(getSubsection(sectionId, subsectionIndex).optJSONObject("contentsource"));
    }

    /** The subsection's group ids, comma-separated, as the content source's [GROUP] takes them. */
    public static String getGbsettingsSectionsSubsectionsIds(String sectionId, int subsectionIndex) {
        // Empty when the subsection gives no ids.
        return getSubsection(sectionId, subsectionIndex).optString("ids");
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) {
        return getMargin(sectionId, "top", inPixels);
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) {
        return getMargin(sectionId, "bottom", inPixels);
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) {
        return getMargin(sectionId, "right", inPixels);
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) {
        return getMargin(sectionId, "left", inPixels);
    }

    /** The settings give margins in dp (0 when not given); inPixels converts them for the screen. */
    private static int getMargin(String sectionId, String side, boolean inPixels) {
        JSONObject margins = getSection(sectionId).optJSONObject("margins");
        // A side that isn't given counts as 0 dp.
        int dp = margins != null ? margins.optInt(side) : 0;
        // With inPixels false the dp value is returned unchanged.
        return inPixels ? UiUtils.convertDpToPixel(dp, GBApplication.getAppContext()) : dp;
    }

    /** The sorting targets the section's list offers (alpha, recent), none when not given. */
    public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
        List<String> targets = new ArrayList<>();
        JSONArray array = getSection(sectionId).optJSONArray("sortingTargetsEnabled");
        for (int i = 0; array != null && i < array.length(); i++)
            targets.add(array.optString(i));
        return targets;
    }
}
