/*
 * Translates MoPub rewarded-video callbacks into OutAdLinker events: load success, load failure as
 * code 1, started as shown, clicked, closed, and completed as video-play-finished. Playback errors
 * are only logged and forward nothing. MoPubRewardOutOpt creates one instance per load, attaches
 * it and registers it as MoPub's rewarded-video listener.
 */
package flow.frame.ad.opt.mopub;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.RewardedMraidActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

import java.util.Set;

/**
 * @decs: 激励视频广告回调
 */
public class MoPubRewardLinker extends OutAdLinker implements MoPubRewardedVideoListener {

    public final static String TAG = "MoPubRewardLinker";

    public MoPubRewardLinker() {
        super(TAG);
        Application app = ContextUtil.getApplication(Frame.getInstance().getContext());
        // Construction reads the Frame context and patches MraidVideoPlayerActivity and
        // RewardedMraidActivity in separate try blocks, so one failing does not stop the other.
        // Errors are only printed.
        try {
            fixCloseCallback(TAG, app, MraidVideoPlayerActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            fixCloseCallback(TAG, app, RewardedMraidActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoLoadSuccess(), adUnitId = " + adUnitId);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        FlowLog.d(TAG, "onRewardedVideoLoadFailure(), adUnitId = " + adUnitId + ", errorCode = " + errorCode);
        invokeOutLoadFailed(1);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoStarted(), adUnitId = " + adUnitId);
        // Playback start is what the framework counts as the ad being shown.
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        // Nothing is forwarded, so the framework gets no shown, closed or failure event from this
        // method.
        FlowLog.d(TAG, "onRewardedVideoPlaybackError(), adUnitId = " + adUnitId + ", errCode = " + errorCode);
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        FlowLog.d(TAG, " onRewardedVideoClicked(), adUnitId = " + adUnitId);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        FlowLog.d(TAG, "onRewardedVideoClosed(), adUnitId = " + adUnitId);
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        FlowLog.d(TAG, "onRewardedVideoCompleted(), adUnitId = " + adUnitIds + ", reward" + reward);
        // Reward details are only logged; completion maps to the framework's video-finished event.
        invokeOutLoaderOnAdVideoPlayFinish();
    }
}
