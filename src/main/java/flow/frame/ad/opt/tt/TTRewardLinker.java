/*
 * Bridges the SDK's reward video load and interaction callbacks to the OutAdLinker base class. The
 * one shared INSTANCE is the load listener and, once an ad arrives, that ad's interaction listener
 * as well. Load results, show, click, close and completion therefore all pass through the invoke
 * methods to whatever listener is attached. Cached, video error, reward verify and skip events are
 * only logged.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.opt.OutAdLinker;

public class TTRewardLinker extends OutAdLinker implements
        TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public static final String TAG = "TTRewardLinker";

    /**
     * The constructor is private, so every reward load shares this one instance and its state.
     */
    public static final TTRewardLinker INSTANCE = new TTRewardLinker();

    private TTRewardLinker() {
        super(TAG);
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.d(TAG, "onError: 加载失败， code =" + code + ", msg=" + message);
        invokeOutLoadFailed(code);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        LogUtils.d(TAG, "onRewardVideoAdLoad: ");
        // The ad is stored and the linker set as its listener before success is signalled, so
        // later show and click events are forwarded for this ad.
        setOutAdObj(ad);
        ad.setRewardAdInteractionListener(this);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.d(TAG, "onRewardVideoCached: ");
    }

    @Override
    public void onAdShow() {
        LogUtils.d(TAG, "onAdShow: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.d(TAG, "onAdVideoBarClick: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdClose() {
        LogUtils.d(TAG, "onAdClose: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onVideoComplete() {
        LogUtils.d(TAG, "onVideoComplete: ");
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onVideoError() {
        LogUtils.d(TAG, "onVideoError: ");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        LogUtils.d(TAG, "onRewardVerify: ");
    }

    @Override
    public void onSkippedVideo() {
        LogUtils.d(TAG, "onSkippedVideo: ");
    }

}
