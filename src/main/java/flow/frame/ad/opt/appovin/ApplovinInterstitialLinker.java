/*
 * Relays an AppLovin MAX interstitial's listener events to the out-loader callback held by
 * OutAdLinker, logging each under the tag given at construction; ApplovinInterstitialOutOpt
 * creates a new one for each load.
 */
package flow.frame.ad.opt.appovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

public class ApplovinInterstitialLinker extends OutAdLinker implements MaxAdListener {

    public ApplovinInterstitialLinker(String tag) {
        super(tag);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        FlowLog.d(mTag, "onAdLoaded: ", maxAd);
        // Passes false, whereas the reward opts pass true when the SDK already had an ad ready.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String s, int i) {
        FlowLog.d(mTag, "onAdLoadFailed: ", s, "   errCode:", i);
        invokeOutLoadFailed(i);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        FlowLog.d(mTag, "onAdDisplayed: ", maxAd);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        FlowLog.d(mTag, "onAdHidden: ", maxAd);
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        FlowLog.d(mTag, "onAdClicked: ", maxAd);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int i) {
        // Display failures are only logged; no callback is invoked, so the out-loader hears
        // nothing of them.
        FlowLog.d(mTag, "onAdDisplayFailed: ", maxAd, " code:", i);
    }
}
