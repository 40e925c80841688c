/*
 * Stand-in for AT Internet's SmartTag tracker (com.atinternet.tracker, not served on Maven
 * Central), with the calls the app makes: screens sent as views and gestures sent as touches.
 * Nothing leaves the device: it keeps each hit it would send to its log and site, where tests can
 * read it.
 */
package com.atinternet.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tracker {

    private static final List<String> sHits = new ArrayList<>();

    private final HashMap<String, Object> mConfiguration;

    public Tracker(Context context, HashMap<String, Object> configuration) {
        mConfiguration = configuration;
    }

    public Screens Screens() {
        return new Screens(this);
    }

    public Gestures Gestures() {
        return new Gestures(this);
    }

    /**
     * Keeps the hit in a static list; the SmartTag tracker sends it over the network instead.
     */
    private void send(String parameters) {
        synchronized (sHits) {
            sHits.add(mConfiguration.get("log") + "/" + mConfiguration.get("site") + " " + parameters);
        }
    }

    /** Each hit as "log/site p=chapter1::chapter2::name&type". */
    public static List<String> getSentHits() {
        synchronized (sHits) {
            return new ArrayList<>(sHits);
        }
    }

    public static class Screens {
        private final Tracker mTracker;

        Screens(Tracker tracker) {
            mTracker = tracker;
        }

        public Screen add(String name) {
            return new Screen(mTracker, name);
        }
    }

    public static class Screen {
        private final Tracker mTracker;
        private final String mName;

        Screen(Tracker tracker, String name) {
            mTracker = tracker;
            mName = name;
        }

        public void sendView() {
            mTracker.send("p=" + mName + "&screen");
        }
    }

    public static class Gestures {
        private final Tracker mTracker;

        Gestures(Tracker tracker) {
            mTracker = tracker;
        }

        public Gesture add(String name, String chapter1, String chapter2) {
            return new Gesture(mTracker, (chapter1 != null ? chapter1 + "::" : "") + (chapter2 != null ? chapter2 + "::" : "") + name);
        }
    }

    public static class Gesture {
        private final Tracker mTracker;
        private final String mName;

        Gesture(Tracker tracker, String name) {
            mTracker = tracker;
            mName = name;
        }

        public void sendTouch() {
            mTracker.send("p=" + mName + "&touch");
        }
    }
}
