package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) SDK's TTFeedAd (never produced in this build).
 */
public interface TTFeedAd extends TTNativeAd {
    /** 3 large picture, 4 group picture. */
    int getImageMode();
}
