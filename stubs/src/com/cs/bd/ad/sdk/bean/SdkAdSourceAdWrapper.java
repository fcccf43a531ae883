package com.cs.bd.ad.sdk.bean;

/**
 * Stand-in for the maker's ad SDK SdkAdSourceAdWrapper: one loaded network ad object together with
 * the ad unit id it was loaded for.
 */
public class SdkAdSourceAdWrapper {
    private final String mAppKey;
    private final Object mAdObject;

    public SdkAdSourceAdWrapper(String appKey, Object adObject) {
        mAppKey = appKey;
        mAdObject = adObject;
    }

    /** The network's own ad object, e.g. an InterstitialAd or a RewardedVideoAd. */
    public Object getAdObject() {
        return mAdObject;
    }

    @Override
    public String toString() {
        return "{\"appKey\":\"" + mAppKey + "\",\"adObject\":\"" + mAdObject + "\"}";
    }
}
