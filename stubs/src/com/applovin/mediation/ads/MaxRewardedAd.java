package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX MaxRewardedAd, one per ad unit id (never null). AppLovin has no fill
 * in this build: loadAd posts onAdLoadFailed (204, no fill) to the main looper, isReady stays
 * false and showAd does nothing.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String mAdUnitId;
    private volatile MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The activity is ignored, and no ad is ever requested.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxRewardedAdListener l = mListener;
                if (l != null) {
                    l.onAdLoadFailed(mAdUnitId, MaxInterstitialAd.NO_FILL);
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
