package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ads) SDK's interstitial ad. GDT has no fill in this build: loadAD
 * posts onNoAD to the main looper; show and destroy have nothing to act on.
 */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                }
            }
        });
    }

    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
