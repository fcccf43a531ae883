package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdListener: the callbacks of a banner or interstitial ad,
 * all empty by default.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
