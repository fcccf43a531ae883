/*
 * Handles splash ads from the bytedance open ad SDK. Once an ad loads, onLoaded() installs an
 * interaction listener that reports clicks and shows to the requester. That listener treats both
 * skipping and the countdown ending as a close. fillContainer() then places the ad's splash view
 * into the caller's container.
 */
package flow.frame.ad.opt.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.SplashAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;

/**
 * 穿山甲开屏广告
 */

public class TTSplashAdOpt extends SplashAdOpt {
    public static final String TAG = "TTSplashAdOpt";
    private static final AdType TYPE_SPLASH = new AdType(64, 8);

    public TTSplashAdOpt() {
        super(TAG, TYPE_SPLASH);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTSplashAd;
    }


    @Override
    protected Class[] resolveClasses() {
        // Resolves the SDK's TTAdNative class rather than TTSplashAd itself.
        return new Class[]{TTAdNative.class};
    }

    @Override
    public void onLoaded(final AdRequester requester, final LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        ((TTSplashAd) loadedAd.adObj).setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                requester.onAdClicked(loadedAd.adObj);
            }

            @Override
            public void onAdShow(View view, int i) {
                requester.onAdShowed(loadedAd.adObj);
            }

            @Override
            public void onAdSkip() {
                requester.onAdClosed(loadedAd.adObj);
            }

            @Override
            public void onAdTimeOver() {
                requester.onAdClosed(loadedAd.adObj);
            }
        });
    }

    @Override
    public boolean fillContainer(ViewGroup container, Object loadedAd) {
        TTSplashAd ad = (TTSplashAd) loadedAd;
        View v = ad.getSplashView();
        if (v != null) {
            detach(v);
            container.removeAllViews();
            container.addView(v);
            return true;
        }
        return false;
    }
}
