package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Pangle (TT) SDK stand-in: Pangle has no fill in this build, so every load posts
 * onError(20001, "no ad") to the main looper.
 */
class TTAdNativeImpl implements TTAdNative {
    private static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "no ad";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The slot is ignored, so its code id and sizes never change the outcome, whereas Pangle
     * requests an ad for the slot's code id.
     */
    @Override
    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadBannerExpressAd(adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadBannerExpressAd(adSlot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }
}
