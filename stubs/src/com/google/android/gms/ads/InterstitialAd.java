package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (AdMob) InterstitialAd. loadAd fills (onAdLoaded) unless
 * MobileAds says the load fails (onAdFailedToLoad); show on a loaded ad gives onAdOpened,
 * onAdImpression and onAdClosed, and the ad is used up. Every callback is posted to the main
 * looper.
 */
public class InterstitialAd {
    static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private String mAdUnitId;
    private AdListener mAdListener;
    private volatile boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id gives onAdFailedToLoad with INVALID_REQUEST in this stub, unlike
        // the SDK, which throws IllegalStateException.
        final int error = MobileAds.loadError(mAdUnitId);
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = mAdListener;
                if (error >= 0) {
                    if (l != null) {
                        l.onAdFailedToLoad(error);
                    }
                } else {
                    mLoaded = true;
                    if (l != null) {
                        l.onAdLoaded();
                    }
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = mAdListener;
                if (l != null) {
                    l.onAdOpened();
                    l.onAdImpression();
                    l.onAdClosed();
                }
            }
        });
    }

    /** The adapter that served the ad (AdMob itself), or null before a fill. */
    public String getMediationAdapterClassName() {
        return mLoaded ? ADAPTER : null;
    }
}
