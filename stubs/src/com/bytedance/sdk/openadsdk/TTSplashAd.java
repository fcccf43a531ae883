package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle (TT) SDK's TTSplashAd (never produced in this build).
 */
public interface TTSplashAd {
    void setSplashInteractionListener(AdInteractionListener listener);

    View getSplashView();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
