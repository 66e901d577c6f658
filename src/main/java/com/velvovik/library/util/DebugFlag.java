/*
 * Gates logcat output by channel. Info and BugTracer messages follow DEBUG, and net, UI and
 * service messages each follow their own flag, while logException always writes at error level.
 * The flags are public and mutable, so setting one at runtime changes logging for the whole
 * process.
 */
package com.velvovik.library.util;

import android.util.Log;

/** Logging switches of the library and the app; each channel writes to logcat when enabled. */
public class DebugFlag {
    public static boolean DEBUG = true;
    public static boolean LOG_NET = true;
    public static boolean LOG_UI = true;
    public static boolean LOG_SERVICE = true;
    private static final String BUG_TRACER_TAG = "BugTracer";

    public static void logInfo(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null" rather than passing null to Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logNet(String tag, String msg) {
        if (LOG_NET) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logUI(String tag, String msg) {
        if (LOG_UI) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logService(String tag, String msg) {
        if (LOG_SERVICE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logBugTracer(String msg) {
        if (DEBUG) {
            Log.d(BUG_TRACER_TAG, String.valueOf(msg));
        }
    }

    public static void logException(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
