package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads (AdMob) NativeAppInstallAd; the stand-in never delivers native ads.
 */
public abstract class NativeAppInstallAd {
    public abstract void destroy();
}
