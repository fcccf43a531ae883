package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdImpl;

/**
 * Stand-in for Google Mobile Ads (AdMob) MobileAds. This is the network that loads and shows in
 * this build (interstitial and rewarded video): a load with an ad unit id fills, and showing gives
 * the shown, rewarded and closed callbacks, all posted to the main looper. setNoFill(true) is a
 * test's own switch that makes every load end in no-fill (AdRequest.ERROR_CODE_NO_FILL).
 */
public class MobileAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sNoFill;
    private static volatile String sAppId;
    private static RewardedVideoAdImpl sRewardedVideoAd;

    /**
     * Only keeps the app id, unlike the SDK, whose initialize also starts the SDK.
     */
    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    /** One per process, never null. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAdImpl();
        }
        return sRewardedVideoAd;
    }

    /** Test switch: true makes every following load fail with no fill. */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    /** The error code a load of adUnitId ends in, or -1 when it fills. */
    public static int loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return sNoFill ? AdRequest.ERROR_CODE_NO_FILL : -1;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
