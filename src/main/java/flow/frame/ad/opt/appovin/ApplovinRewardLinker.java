/*
 * One shared listener for AppLovin MAX rewarded ads, forwarding load, display, hide and click
 * events to the out-loader callback that OutAdLinker holds and logging the rest. The constructor
 * calls fixCloseCallback with the application from Frame's context and AudienceNetworkActivity,
 * inside a catch of Throwable, so a failure there is only printed and the instance is still
 * created. Reward completion is signalled from onRewardedVideoCompleted, while
 * onRewardedVideoStarted and onUserRewarded only log.
 */
package flow.frame.ad.opt.appovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.facebook.ads.AudienceNetworkActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

public class ApplovinRewardLinker extends OutAdLinker implements MaxRewardedAdListener {


    public static final String TAG = "ApplovinRewardLinker";

    /**
     * Shared by every ApplovinRewardOutOpt load, which attaches it again before each loadAd.
     */
    public static final ApplovinRewardLinker INSTANCE = new ApplovinRewardLinker();

    public ApplovinRewardLinker() {
        super(TAG);
        try {
            fixCloseCallback(TAG, ContextUtil.getApplication(Frame.getInstance().getContext()), AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        FlowLog.d(mTag, "onAdLoaded: ");
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        FlowLog.d(mTag, "onAdLoadFailed: errorCode = " + errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FlowLog.d(mTag, "onAdDisplayed: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        FlowLog.d(mTag, "onAdHidden: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        FlowLog.d(mTag, "onAdClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // Display failures are only logged, so no close or finish callback follows them.
        FlowLog.d(mTag, "onAdDisplayFailed: errorCode = " + errorCode);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        FlowLog.d(mTag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        FlowLog.d(mTag, "onRewardedVideoCompleted: ");
        // 在Applovin视频播放完成后，即刻视为给奖励完成
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // Logs only; the reward is reported from onRewardedVideoCompleted instead.
        FlowLog.d(mTag, "onUserRewarded: ");
    }
}
