package com.cs.bd.ad.sdk;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

/**
 * Stand-in for the maker's ad SDK MoPubNativeConfig: the MoPub native renderer settings, held only.
 */
public class MoPubNativeConfig {
    private final MoPubStaticNativeAdRenderer mRenderer;
    private final Object mRequestParameters;

    public MoPubNativeConfig(MoPubStaticNativeAdRenderer renderer, Object requestParameters) {
        mRenderer = renderer;
        mRequestParameters = requestParameters;
    }
}
