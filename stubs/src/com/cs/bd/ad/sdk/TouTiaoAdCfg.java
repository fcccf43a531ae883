package com.cs.bd.ad.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * Stand-in for the maker's ad SDK TouTiaoAdCfg: Pangle (com.bytedance) request settings, held only.
 */
public class TouTiaoAdCfg {
    private final AdSlot mAdSlot;
    private boolean mUseBannerAdExpress;
    private boolean mUseInterstitialAdExpress;

    public TouTiaoAdCfg(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    public void setUseBannerAdExpress(boolean useBannerAdExpress) {
        mUseBannerAdExpress = useBannerAdExpress;
    }

    public void setUseInterstitialAdExpress(boolean useInterstitialAdExpress) {
        mUseInterstitialAdExpress = useInterstitialAdExpress;
    }
}
