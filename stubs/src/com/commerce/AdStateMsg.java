package com.commerce;

import android.util.Log;

/**
 * Stand-in for the maker's commerce ad layer AdStateMsg: log lines about full-screen ad loads.
 */
public class AdStateMsg {
    private static final String TAG = "AdStateMsg";

    public static void showFullScreenLog(int moduleId, String msg) {
        Log.i(TAG, "module " + moduleId + ": " + msg);
    }

    public static void showAdFailMsg(int errorCode) {
        Log.i(TAG, "ad load failed, code " + errorCode);
    }
}
