package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Workarounds the service process needs before it shows any screen.
 */
public class FixHelper {

    public static final String TAG = "FixHelper";

    /**
     * Volatile so a call on any thread sees an applied suffix. It stays false when the call
     * throws, so a later call tries again.
     */
    private static volatile boolean sWebViewFixed;

    /**
     * Since Android 9 two processes of one app may not share a WebView data directory, so every
     * process other than the main one gets its own suffix, set once before any WebView exists.
     */
    public static void fixMultiProcessWebView(Context context) {
        // WebView.setDataDirectorySuffix exists only from API 28 (Android 9).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || sWebViewFixed) {
            return;
        }
        String processName = Utils.getCurrentProcessName(context);
        // The main process keeps the default directory, and an empty name gives no usable suffix.
        if (TextUtils.isEmpty(processName) || processName.equals(context.getPackageName())) {
            return;
        }
        try {
            WebView.setDataDirectorySuffix(processName);
            sWebViewFixed = true;
        } catch (IllegalStateException e) {
            // A WebView was already created in this process, so the suffix can no longer change.
            LogUtils.d(TAG, "fixMultiProcessWebView: ", e);
        }
    }
}
