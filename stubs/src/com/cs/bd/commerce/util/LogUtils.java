// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.LogUtils):
// logs through android.util.Log with an on/off switch.
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {

    private static volatile boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnable) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
