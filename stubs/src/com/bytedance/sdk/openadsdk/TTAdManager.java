package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (TT) SDK's ad manager (TTAdSdk.getAdManager()).
 */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNativeImpl();
    }
}
