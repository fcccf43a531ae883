package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network NativeAd; the stand-in never delivers native ads.
 */
public class NativeAd {
    public void destroy() {
    }
}
