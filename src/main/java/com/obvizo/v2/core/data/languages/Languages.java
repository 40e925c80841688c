package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The app's texts, read once from assets/languages.json (key -> text).
 */
public class Languages {

    private static final String TAG = Languages.class.getSimpleName();

    /**
     * Loaded once and kept; every read goes through the synchronized getLanguages.
     */
    private static JSONObject mLanguages;

    private static synchronized JSONObject getLanguages() {
        if (mLanguages == null) {
            try (InputStream stream = GBApplication.getAppAssetManager().open("languages.json")) {
                mLanguages = new JSONObject(Utils.getTextFromStream(stream));
            } catch (Exception e) {
                GBLog.e(TAG, "Impossible to read the languages", e);
                // A failed read keeps an empty object, so the file is not read again and every
                // text is "" until the process ends.
                mLanguages = new JSONObject();
            }
        }
        return mLanguages;
    }

    public static String getOk() {
        // optString gives "" for a missing key.
        return getLanguages().optString("ok");
    }

    /** The text stored under key, or defaultValue when there is none. */
    public static String getLanguageByKey(String key, String defaultValue) {
        // The null fallback tells a missing key apart from an empty text, which is returned as "".
        String value = key != null ? getLanguages().optString(key, null) : null;
        return value != null ? value : defaultValue;
    }

    public static String getLanguageString(String key, String defaultValue) {
        return getLanguageByKey(key, defaultValue);
    }

    // views
    public static String getSigninWithApple() {
        return getLanguages().optString("signin_with_apple");
    }

    // music
    /** The sleep timer's countdown from its hours, minutes and seconds. */
    public static String getLivePlusSleepModeCountDown(int hours, int minutes, int seconds) {
        // Formats with the device's locale. The text must hold three integer conversions: with
        // "%02d:%02d:%02d", 1, 2 and 5 give "01:02:05". A missing text gives "".
        return String.format(getLanguages().optString("liveplus_sleepmode_countdown"), hours, minutes, seconds);
    }

    public static String getLivePlusSleepModeTurnOff() {
        return getLanguages().optString("liveplus_sleepmode_turnoff");
    }

    public static String getLivePlusSleepModeStartSleepMode() {
        return getLanguages().optString("liveplus_sleepmode_startsleepmode");
    }

    public static String getLivePlusSleepModeWillTurnOff() {
        return getLanguages().optString("liveplus_sleepmode_willturnoff");
    }

    public static String getLivePlusSleepModeStopSleepMode() {
        return getLanguages().optString("liveplus_sleepmode_stopsleepmode");
    }
}
