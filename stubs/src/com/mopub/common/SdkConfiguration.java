package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MoPub SdkConfiguration: values held only.
 */
public class SdkConfiguration {
    final String mAdUnitId;
    final Map<String, Map<String, String>> mMediatedNetworkConfigurations;
    final MoPubLog.LogLevel mLogLevel;

    private SdkConfiguration(Builder b) {
        mAdUnitId = b.mAdUnitId;
        mMediatedNetworkConfigurations = new HashMap<>(b.mMediatedNetworkConfigurations);
        mLogLevel = b.mLogLevel;
    }

    public static class Builder {
        private final String mAdUnitId;
        private final Map<String, Map<String, String>> mMediatedNetworkConfigurations = new HashMap<>();
        private MoPubLog.LogLevel mLogLevel = MoPubLog.LogLevel.NONE;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            mMediatedNetworkConfigurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
