/*
 * Specializes the requester for interstitial ads. It can wrap loading in a RetryAdLauncher,
 * reports a show upstream on every show event, and treats a loaded ad as expired one hour after it
 * was loaded. Display goes through the loaded ad's InterstitialAdOpt. Per-ad flags such as
 * already-shown, dialog and video live as labels on the LoadedAd, so they go away with that ad. An
 * opt-in flag turns each close into a video-finish followed by the close.
 */
package flow.frame.ad.requester;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.concurrent.TimeUnit;

/**
 * 控制插屏的逻辑
 */
public class InterstitialAdRequester extends AdRequester {
    /**
     * Compared in isWasted against the wall-clock time since LoadedAd.loadedTimestamp; one hour is
     * 3,600,000 ms.
     */
    private static final long AD_AVAILABLE_DURATION = TimeUnit.HOURS.toMillis(1);//广告有效时长
    /**
     * Set only by forceVideoFinishWhenClosed and never cleared here, so it applies to every later
     * close of this requester.
     */
    private boolean mForceVideoFinishWhenClosed;

    public InterstitialAdRequester(String tag, Context context, Env env, int flow, AbsAdOpt... adOpt) {
        super(tag, context, env, flow, adOpt);

    }

    /**
     * Each load gets a fresh RetryAdLauncher with retryTimes + 1 chances, and the first attempt
     * counts as one of them: retryTimes = 2 allows up to three loads before the failure is passed
     * on.
     */
    @Override
    public AdRequester setRetry(final int retryTimes) {
        this.setLauncher(new IAdLauncher() {
            @Override
            public void launch(IAdHelper.IAdLoader loader, AdRequester requester) {
                new RetryAdLauncher(mTag, loader, InterstitialAdRequester.this, retryTimes + 1).launch();
            }
        });
        return this;
    }

    @Override
    public void onAdShowed(Object adObject) {
        super.onAdShowed(adObject);
        uploadAdShow();
    }

    @Override
    public void performAdFailed(int errCode) {
        super.performAdFailed(errCode);
    }

    /**
     * The no-argument form destroys an expired ad rather than only resetting.
     */
    @Override
    public boolean checkWasted() {
        return checkWasted(true);
    }

    /**
     * 检查已加载的广告是否过期，若过期则销毁或重置
     *
     * @param destroy 过期时是否立即销毁，否则仅重置
     * @return true 已加载的广告已过期
     */
    @Override
    public boolean checkWasted(boolean destroy) {
        if (isWasted()) {
            if (destroy) {
                FlowLog.d(mTag, "checkWasted: \u5df2\u52a0\u8f7d\u7684\u5e7f\u544a\u8d85\u65f6\uff0c\u7acb\u5373\u9500\u6bc1");
                destroy();
            } else {
                FlowLog.d(mTag, "checkWasted: \u5df2\u52a0\u8f7d\u7684\u5e7f\u544a\u8d85\u65f6\uff0c\u6682\u65f6\u4e0d\u9500\u6bc1");
                reset();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查已加载的广告是否已过期
     *
     * @return true 已加载的广告已经过期
     */
    public boolean isWasted() {
        LoadedAd loadedAd = getLoadedAd();
        // -1 marks that nothing is loaded, which makes the check false instead of measuring
        // against time zero.
        long addLoadedTimestamp = -1;
        if (loadedAd != null) {
            addLoadedTimestamp = loadedAd.loadedTimestamp;
        }
        // Strictly greater: loaded at T, the ad is still valid at T + 3,600,000 and expired at T +
        // 3,600,001.
        return addLoadedTimestamp >= 0 && (System.currentTimeMillis() - addLoadedTimestamp) > AD_AVAILABLE_DURATION;
    }

    /**
     * True only after show has run on the current loaded ad; a newly loaded LoadedAd starts
     * without this label.
     */
    public boolean isOnceShow() {
        boolean ret = false;
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            ret = Boolean.TRUE.equals(loadedAd.getLabel("ad_label.once_show"));
        }
        return ret;
    }

    /**
     * 对加载到的广告执行插屏显示
     *
     * @param activity 需要显示广告的activity实例
     * @return 是否为首次显示
     */
    public boolean show(Activity activity, Context context) {
        LoadedAd loadedAd = this.getLoadedAd();
        boolean success = false;
        if (loadedAd != null) {
            Object ret = loadedAd.getLabel("ad_label.once_show");
            FlowLog.d(mTag, "show: \u8c03\u7528\u63d2\u5c4f\u5c55\u793a, onceShow = ", ret);
            InterstitialAdOpt opt = (InterstitialAdOpt) loadedAd.opt;
            opt.show(this, activity, context, loadedAd.adObj);
            // The label is set after the opt's show call, so the value read above is null only on
            // the first show of this ad.
            loadedAd.setLabel("ad_label.once_show", true);
            // The first call reads null and returns true; later calls on the same ad read true and
            // return false. The method also returns false when nothing is loaded.
            success = ret == null;
        }
        return success;
    }

    public boolean isDialog() {
        boolean ret = false;
        LoadedAd loadedAd = this.getLoadedAd();
        if (loadedAd != null) {
            ret = Boolean.TRUE.equals(loadedAd.getLabel("ad_label.is_dialog"));
        }
        return ret;
    }

    public boolean isVideo() {
        boolean ret = false;
        LoadedAd loadedAd = this.getLoadedAd();
        if (loadedAd != null) {
            ret = Boolean.TRUE.equals(loadedAd.getLabel("ad_label.is_video"));
        }
        return ret;
    }

    /**
     * 设置插屏广告关闭时，将视频广告强制修改为播放完成。
     *
     * @return self
     */
    public InterstitialAdRequester forceVideoFinishWhenClosed() {
        this.mForceVideoFinishWhenClosed = true;
        return this;
    }

    /**
     * The forced finish runs before super.onAdClosed, so the video-finish handling comes ahead of
     * the base close handling.
     */
    @Override
    public void onAdClosed(Object adObject) {
        if (this.mForceVideoFinishWhenClosed) {
            this.onVideoPlayFinish(adObject);
        }
        super.onAdClosed(adObject);
    }
}
