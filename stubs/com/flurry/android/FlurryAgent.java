/*
 * Stand-in for Flurry's FlurryAgent (the old static SDK API: no served Flurry version has these
 * calls). Nothing leaves the device: it keeps the API key, the open sessions and the events and
 * page views it is given, where tests can read them, and logs events when asked to.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FlurryAgent {

    private static String sApiKey;
    private static final Set<Context> sSessionContexts = new HashSet<>();
    private static final List<String> sEvents = new ArrayList<>();
    private static int sPageViews;
    private static boolean sLogEnabled;
    private static boolean sLogEvents;
    private static int sLogLevel = Log.WARN;

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void setCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
    }

    public static void setLogEvents(boolean logEvents) {
        sLogEvents = logEvents;
    }

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    /** Starts the agent with the app's key and opens a session for this context. */
    public static synchronized void init(Context context, String apiKey) {
        sApiKey = apiKey;
        sSessionContexts.add(context);
    }

    /** Closes this context's session; the agent's session ends with the last one. */
    public static synchronized void onEndSession(Context context) {
        sSessionContexts.remove(context);
    }

    /**
     * The event is only stored here; the Flurry SDK uploads logged events to its servers.
     */
    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        String event = eventId + " " + new TreeMap<>(parameters);
        sEvents.add(event);
        if (sLogEnabled && sLogEvents)
            Log.println(sLogLevel, "FlurryAgent", "logEvent " + event);
    }

    public static synchronized void onPageView() {
        sPageViews++;
    }

    // What a test reads
    public static synchronized String getApiKey() {
        return sApiKey;
    }

    public static synchronized boolean isSessionActive() {
        return !sSessionContexts.isEmpty();
    }

    /** Each event as "name {key=value, ...}". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized int getPageViews() {
        return sPageViews;
    }
}
