package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ads) SDK's rewarded video ad. GDT has no fill in this build:
 * loadAD posts onError to the main looper; nothing is ever shown.
 */
public class RewardVideoAD {
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new AdError(AdError.NO_AD, "no ad"));
                }
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD() {
    }
}
