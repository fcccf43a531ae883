package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK settings: values held only.
 */
public class AppLovinSdkSettings {
    private volatile boolean mTestAdsEnabled;

    public void setTestAdsEnabled(boolean enabled) {
        mTestAdsEnabled = enabled;
    }
}
