/*
 * Wraps android.util.Log so that each call writes only when DebugFlags.DEBUG is set, and otherwise
 * returns 0 without logging. Each method passes on Log's own return value, the number of bytes
 * written. fatal goes to Log.wtf.
 */
package app.device2;

import android.util.Log;

import app.core.DebugFlags;

public class Logger {




    public static int debug(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.d(tag, msg);
        else return 0;
    }

    public static int error(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.e(tag, msg);
        else return 0;
    }

    public static int info(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.i(tag, msg);
        else return 0;
    }

    public static int verbose(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.v(tag, msg);
        else return 0;
    }

    public static int warn(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.w(tag, msg);
        else return 0;
    }

    public static int fatal(String tag, String msg) {
        if (DebugFlags.DEBUG) return Log.wtf(tag, msg);
        else return 0;
    }



    /**
     * These overloads use the same gating and add the throwable's stack trace to the message.
     */
    public static int debug(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.d(tag, msg, tr);
        else return 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.e(tag, msg, tr);
        else return 0;
    }

    public static int info(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.i(tag, msg, tr);
        else return 0;
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.v(tag, msg, tr);
        else return 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.w(tag, msg, tr);
        else return 0;
    }

    public static int fatal(String tag, String msg, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.wtf(tag, msg, tr);
        else return 0;
    }

    /**
     * Takes only a throwable, with no message.
     */
    public static int warn(String tag, Throwable tr) {
        if (DebugFlags.DEBUG) return Log.w(tag, tr);
        else return 0;
    }

    /**
     * No method here reads this flag; logging depends on DebugFlags.DEBUG alone.
     */
    public static final boolean DEBUG_ENABLED = false;


    /**
     * Priority values matching android.util.Log's VERBOSE through ASSERT, from 2 to 7.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

}
