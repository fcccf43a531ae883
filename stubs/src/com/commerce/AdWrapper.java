package com.commerce;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the maker's commerce ad layer AdWrapper: one loaded full-screen ad. Only AdMob
 * loads in this build, so a wrapper never holds a Facebook ad.
 */
public class AdWrapper {
    private final Object mAdObject;

    AdWrapper(Object adObject) {
        mAdObject = adObject;
    }

    Object getAdObject() {
        return mAdObject;
    }

    public boolean isFBInterstitialAd() {
        return false;
    }

    public boolean isAdmobInterstitialAd() {
        return mAdObject instanceof InterstitialAd;
    }

    @Override
    public String toString() {
        return "{\"adObject\":\"" + mAdObject + "\"}";
    }
}
