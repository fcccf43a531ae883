/*
 * Receives AdMob rewarded-video events through one shared instance and forwards them to whichever
 * callback was last attached. Load failure and load success settle the result once, open reports
 * shown, the reward reports video finished, leaving the app reports a click, and close reports
 * closed once. Video start and completion are only logged.
 */
package flow.frame.ad.opt.admob;

import android.app.Application;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

/**
 * 简介：管理 AdMob 激励视频回调，单例模式设计
 */
public class AdmobRewardLinker extends OutAdLinker implements RewardedVideoAdListener {

    public static final String TAG = "AdmobRewardLinker";

    /**
     * Created when the class initializes. Because it is shared, each attach replaces the previous
     * ad and callback and resets the once-flags.
     */
    public static final AdmobRewardLinker INSTANCE = new AdmobRewardLinker();

    private AdmobRewardLinker() {
        super(TAG);
        FlowLog.d(mTag, "AdmobRewardLinker: 创建实例");
        // If the application cannot be obtained or registration fails, the error is printed and
        // swallowed. The instance still exists, but close then arrives only through
        // onRewardedVideoAdClosed.
        try {
            Application app = ContextUtil.getApplication(Frame.getInstance().getContext());
            fixCloseCallback(TAG, app, AudienceNetworkActivity.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errCode) {
        FlowLog.d(TAG, "onRewardedVideoAdFailedToLoad: ",errCode);
        invokeOutLoadFailed(errCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        FlowLog.d(TAG, "onRewardedVideoAdLoaded: ");
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        FlowLog.v(mTag, "onRewardedVideoAdOpened: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onRewardedVideoStarted() {
        // 在获得奖励后算激励完成
        FlowLog.v(mTag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        FlowLog.v(mTag, "onRewardedVideoAdClosed: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        FlowLog.v(mTag, "onRewarded: ",rewardItem);
        // The reward callback, not the start or completion event, is what reports the video as
        // finished to the loader callback.
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        FlowLog.v(mTag, "onRewardedVideoAdLeftApplication: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onRewardedVideoCompleted() {
        FlowLog.v(mTag, "onRewardedVideoCompleted: ");
    }
}
