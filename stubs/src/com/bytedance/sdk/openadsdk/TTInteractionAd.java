package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) SDK's TTInteractionAd; the app only names its class.
 */
public interface TTInteractionAd {
}
