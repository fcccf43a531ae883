package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads (AdMob) NativeContentAd; the stand-in never delivers native ads.
 */
public abstract class NativeContentAd {
    public abstract void destroy();
}
