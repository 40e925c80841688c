package com.obvizo.v2.core.data.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.externalstats.module.GBExternalStatsModuleBridge;
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface;

/**
 * The app's stats: events are recorded in the stats database, created with the instance, and
 * handed on to the external stats providers, started with it.
 */
public class StatsManager {

    public static final String DATABASE_NAME = "stats.db";
    private static StatsManager sInstance;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final IExternalStatsModuleInterface mExternalStats = new GBExternalStatsModuleBridge();

    /** One per application: a new application context gets its own instance and database. */
    public static synchronized StatsManager getInstance() {
        // An instance made on another application context is replaced, and its database is closed
        // first so the earlier stats.db connection isn't left open.
        if (sInstance == null || sInstance.mContext != GBApplication.getAppContext()) {
            if (sInstance != null) sInstance.mDatabase.close();
            sInstance = new StatsManager(GBApplication.getAppContext());
        }
        return sInstance;
    }

    private StatsManager(Context context) {
        mContext = context;
        // Schema version 1: onCreate runs only when stats.db doesn't exist yet. onUpgrade is
        // empty, so raising the version keeps the old table as it is. getWritableDatabase opens or
        // creates the file on the calling thread.
        mDatabase = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // time holds milliseconds since the epoch, as trackEvent writes it.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT,"
                        + " action TEXT, label TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Providers are started once per instance, after the database is open, so a replaced
        // instance starts them again on its new bridge.
        mExternalStats.initExternalProviders();
    }

    public IExternalStatsModuleInterface getExternalStats() {
        return mExternalStats;
    }

    public void trackEvent(String category, String action, String label) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("action", action);
        values.put("label", label);
        values.put("time", System.currentTimeMillis());
        // insert returns -1 on failure instead of throwing, and the event is still handed on to
        // the external stats.
        mDatabase.insert("events", null, values);
        mExternalStats.trackEventExternalStats(category, action, label);
    }

    /** What a share is about, handed to the external stats. */
    public static class SharedStatsItem {
        private final String contentType;
        private final String itemId;
        private final String itemName;
        private final String method;

        public SharedStatsItem(String contentType, String itemId, String itemName, String method) {
            this.contentType = contentType;
            this.itemId = itemId;
            this.itemName = itemName;
            this.method = method;
        }

        public String getContentType() {
            return contentType;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getMethod() {
            return method;
        }
    }
}
