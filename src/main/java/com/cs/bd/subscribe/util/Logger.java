/*
 * Static logcat wrapper under one tag. It prints nothing unless sShowLog is true. Each level
 * method joins its varargs into one string before logging.
 */
package com.cs.bd.subscribe.util;

import android.util.Log;

/**
 * 订阅SDK日志，只在日志开关打开时输出到logcat
 */
public class Logger {

    private static final String TAG = "SubscribeSdk";

    /**
     * Starts false, and every logging method checks it before doing any work.
     */
    private static boolean sShowLog = false;

    public static boolean isShowLog() {
        return sShowLog;
    }

    /**
     * Only null and "" count as empty. A string of spaces is not empty here.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Pieces are joined with no separator, e.g. i("a", "b") logs "ab", so callers add their own
     * spaces.
     */
    public static void i(String... msgs) {
        if (sShowLog) {
            Log.i(TAG, join(msgs));
        }
    }

    public static void d(String... msgs) {
        if (sShowLog) {
            Log.d(TAG, join(msgs));
        }
    }

    public static void w(String... msgs) {
        if (sShowLog) {
            Log.w(TAG, join(msgs));
        }
    }

    public static void e(String... msgs) {
        if (sShowLog) {
            Log.e(TAG, join(msgs));
        }
    }

    /**
     * Logs the throwable with its stack trace under the given tag, not TAG, with an empty message.
     */
    public static void e(String tag, Throwable t) {
        if (sShowLog) {
            Log.e(tag, "", t);
        }
    }

    /**
     * A null varargs array gives an empty string. Null elements are appended as "null".
     */
    private static String join(String... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (String msg : msgs) {
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
