package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub SDK entry point: initializeSdk keeps the configuration and posts
 * onInitializationFinished to the main looper. MoPub has no fill in this build.
 */
public class MoPub {
    private static volatile SdkConfiguration sConfiguration;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        sConfiguration = configuration;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }
}
