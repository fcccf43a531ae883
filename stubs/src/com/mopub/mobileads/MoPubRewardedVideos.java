package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MediationSettings;

/**
 * Stand-in for the MoPub MoPubRewardedVideos. MoPub has no fill in this build:
 * loadRewardedVideo posts onRewardedVideoLoadFailure(NO_FILL) to the listener that is set,
 * hasRewardedVideo is false and showRewardedVideo does nothing.
 */
public class MoPubRewardedVideos {
    private static volatile MoPubRewardedVideoListener sListener;

    public static boolean hasRewardedVideo(String adUnitId) {
        return false;
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * The settings are ignored here, while MoPub passes them to mediated networks.
     */
    public static void loadRewardedVideo(final String adUnitId, MediationSettings... settings) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener l = sListener;
                if (l != null) {
                    l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
    }
}
