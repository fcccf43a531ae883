package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK entry point: one instance per process (never null, no init
 * needed) that keeps its mediation provider and settings. AppLovin has no fill in this build.
 */
public class AppLovinSdk {
    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    private volatile String mMediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    /**
     * Only makes the instance, unlike AppLovin, which initializes.
     */
    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public void setMediationProvider(String mediationProvider) {
        mMediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }
}
