package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) SDK entry point: getAdManager never returns null and needs no init.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
