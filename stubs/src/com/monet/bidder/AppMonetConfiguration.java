package com.monet.bidder;

/**
 * Stand-in for the AppMonet bidder SDK's configuration: values held only.
 */
public class AppMonetConfiguration {
    final String mApplicationId;
    final boolean mDisableBannerListener;

    private AppMonetConfiguration(Builder b) {
        mApplicationId = b.mApplicationId;
        mDisableBannerListener = b.mDisableBannerListener;
    }

    public static class Builder {
        private String mApplicationId;
        private boolean mDisableBannerListener;

        public Builder() {
        }

        public Builder applicationId(String applicationId) {
            mApplicationId = applicationId;
            return this;
        }

        public Builder disableBannerListener(boolean disable) {
            mDisableBannerListener = disable;
            return this;
        }

        public AppMonetConfiguration build() {
            return new AppMonetConfiguration(this);
        }
    }
}
