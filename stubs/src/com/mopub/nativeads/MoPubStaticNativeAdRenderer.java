package com.mopub.nativeads;

/**
 * Stand-in for the MoPub MoPubStaticNativeAdRenderer: holds its ViewBinder.
 */
public class MoPubStaticNativeAdRenderer {
    /**
     * Unlike MoPub's renderer, this one implements no renderer interface and renders nothing.
     */
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}
