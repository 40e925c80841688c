package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logger. A null message is logged as "null" (android.util.Log refuses null).
 */
public class GBLog {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into "null" instead of letting android.util.Log
        // throw.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logged at warning level so it shows among the errors. */
    public static void important(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
