/*
 * Relays GDT reward-video listener callbacks into the OutAdLinker invoke methods through one
 * shared instance. The constructor is private, so every load uses INSTANCE, which GDTRewardOutOpt
 * clears and re-attaches before each request. Load, show, click, video completion, close and
 * errors are forwarded; caching, exposure and reward are only logged.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

/**
 * GDT 激励视频 回调处理类
 */
public class GDTRewardLinker extends OutAdLinker implements RewardVideoADListener {
    public static final String TAG = "GDTRewardLinker";
    final public static GDTRewardLinker INSTANCE = new GDTRewardLinker();

    private GDTRewardLinker() {
        super(TAG);
    }

    @Override
    public void onADLoad() {
        FlowLog.d(TAG, "onADLoad: ");
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onVideoCached() {
        FlowLog.d(TAG, "onVideoCached: ");
    }

    @Override
    public void onADShow() {
        FlowLog.d(TAG, "onADShow: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onADExpose() {
        FlowLog.d(TAG, "onADExpose: ");
    }

    @Override
    public void onReward() {
        // Only logged. Video completion is what reaches the listener, as onAdVideoPlayFinish.
        FlowLog.d(TAG, "onReward: ");
    }

    @Override
    public void onADClick() {
        FlowLog.d(TAG, "onADClick: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onVideoComplete() {
        FlowLog.d(TAG, "onVideoComplete: ");
        // Completion of the video is the event forwarded as play-finish, separate from the close
        // event that follows.
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onADClose() {
        FlowLog.d(TAG, "onADClose: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onError(AdError adError) {
        FlowLog.d(TAG, "onError: ");
        int code = adError.getErrorCode();
        FlowLog.d(TAG, "onError: 加载失败， code =" + code + ", msg=" + adError.getErrorMsg());
        // The SDK error code is passed on unchanged as the failure code.
        invokeOutLoadFailed(code);
    }
}
