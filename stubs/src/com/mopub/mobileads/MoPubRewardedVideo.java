package com.mopub.mobileads;

/**
 * Stand-in for the MoPub MoPubRewardedVideo; the app uses an instance as its placeholder ad object.
 */
public class MoPubRewardedVideo {
    public MoPubRewardedVideo() {
    }
}
