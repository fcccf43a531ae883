package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Part of the Google Mobile Ads (AdMob) stand-in: the rewarded video behind
 * MobileAds.getRewardedVideoAdInstance. loadAd fills (onRewardedVideoAdLoaded) unless MobileAds
 * says the load fails; isLoaded stays false until the posted fill has run. show on a loaded ad
 * plays it through: opened, started, completed, rewarded (1 "reward"), closed, and the ad is used
 * up. Every callback is posted to the main looper.
 */
public class RewardedVideoAdImpl implements RewardedVideoAd {
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private volatile RewardedVideoAdListener mListener;
    private volatile boolean mLoaded;
    private String mAdUnitId;

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(final String adUnitId, AdRequest request) {
        final int error = MobileAds.loadError(adUnitId);
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = mListener;
                if (error >= 0) {
                    if (l != null) {
                        l.onRewardedVideoAdFailedToLoad(error);
                    }
                } else {
                    mAdUnitId = adUnitId;
                    mLoaded = true;
                    if (l != null) {
                        l.onRewardedVideoAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = mListener;
                if (l == null) {
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                // The reward's values show only in toString here, unlike the SDK's RewardItem,
                // which gives getType and getAmount.
                l.onRewarded(new RewardItem() {
                    @Override
                    public String toString() {
                        return "{\"type\":\"reward\",\"amount\":1,\"adUnitId\":\"" + mAdUnitId + "\"}";
                    }
                });
                l.onRewardedVideoAdClosed();
            }
        });
    }

    @Override
    public void destroy(Context context) {
        mLoaded = false;
    }

    @Override
    public String getMediationAdapterClassName() {
        return mLoaded ? ADAPTER : null;
    }
}
