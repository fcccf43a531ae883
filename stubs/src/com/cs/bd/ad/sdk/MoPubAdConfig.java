package com.cs.bd.ad.sdk;

/**
 * Stand-in for the maker's ad SDK MoPubAdConfig: MoPub request settings, held only.
 */
public class MoPubAdConfig {
    private MoPubNativeConfig mMoPubNativeConfig;

    public MoPubAdConfig() {
    }

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig config) {
        mMoPubNativeConfig = config;
        return this;
    }
}
