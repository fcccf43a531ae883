package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) SDK's TTNativeAd (never produced in this build).
 */
public interface TTNativeAd {
}
