package com.obvizo.v2;

/**
 * The app's build constants.
 */
public class CommonConstants {

    /** The API host, with or without its scheme (https:// is added); a build may set it. */
    public static String BASE_URL = "localhost:8080";
    public static final String CUSTOM_SETTINGS_URL = "";
    public static final String WM_API_KEY = "dwsa-api-key";
    public static final String WM_API_SECRET = "dwsa-api-secret";
    public static final String APP_NAME = "DWSA";

    /**
     * SharedPreferences file names. Renaming one leaves data saved under the old name unread.
     */
    public static final String APP_GENERAL_SHARED_PREFERENCES = "GB_GENERAL_PREFERENCES";
    public static final String APP_START_SHARED_PREFERENCES = "GB_APP_START_PREFERENCES";
}
