package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX MaxInterstitialAd. AppLovin has no fill in this build: loadAd posts
 * onAdLoadFailed (204, no fill) to the main looper, isReady stays false and showAd does nothing.
 */
public class MaxInterstitialAd {
    static final int NO_FILL = 204;

    private final String mAdUnitId;
    private volatile MaxAdListener mListener;

    /**
     * The activity is ignored and nothing is requested from AppLovin.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = mListener;
                if (l != null) {
                    l.onAdLoadFailed(mAdUnitId, NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
