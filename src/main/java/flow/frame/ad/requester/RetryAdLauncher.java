/*
 * Sits between a loader and a target listener. It reloads after each failure until its chances run
 * out, then passes the last error code on. After the first info-finish it marks itself loaded and
 * stops launching. From then on it forwards image, show, click, close and video-finish events to
 * the target; before that point those events are dropped.
 */
package flow.frame.ad.requester;

import android.support.annotation.IntRange;

import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class RetryAdLauncher extends AdListenerImpl {
    public static final String TAG =  "RetryAdLauncher";
    private static final int MAX_TRY_COUNT = 3;
    private final IAdHelper.IAdListener mTarget;
    private final IAdHelper.IAdLoader mLoader;
    /**
     * Set on the first onAdInfoFinish and never reset; it both blocks further launches and opens
     * event forwarding.
     */
    private volatile boolean loaded;
    private final String mTag;
    /**
     * Counts down once per launch, and the first load counts too.
     */
    private int mTryChances;
    /**
     * Null until a failure arrives; if none was ever recorded, the final report uses -1.
     */
    private Integer mLastFailedStatus;

    /**
     * Builds a new RetryAdLauncher for each load, so chances are not shared between loads.
     */
    public static AdRequester.IAdLauncher newLauncher(final String logTag, @IntRange(from = 1) final int tryChances) {
        return new AdRequester.IAdLauncher() {
            @Override
            public void launch(IAdHelper.IAdLoader loader, AdRequester requester) {
                new RetryAdLauncher(logTag, loader, requester, tryChances).launch();
            }
        };
    }

    public RetryAdLauncher(String logTag, IAdHelper.IAdLoader loader, IAdHelper.IAdListener target) {
        this(logTag, loader, target, MAX_TRY_COUNT);
    }

    public RetryAdLauncher(String logTag, IAdHelper.IAdLoader loader, IAdHelper.IAdListener target, @IntRange(from = 1) final int tryChances) {
        this.mTag = logTag;
        this.mLoader = loader;
        this.mTarget = target;
        this.mTryChances = tryChances;
    }

    public void launch() {
        if (!loaded) {
            // Post-decrement: with 3 chances, loads happen at counts 3, 2 and 1, and the fourth
            // call reports failure. The log shows the count after decrementing (2, 1, 0).
            if (this.mTryChances-- > 0) {
                FlowLog.d(mTag, "launch: \u53d1\u8d77\u5e7f\u544a\u52a0\u8f7d\uff0c\u5269\u4f59\u52a0\u8f7d\u6b21\u6570\uff1a", mTryChances);
                mLoader.load(this);
            } else {
                FlowLog.d(mTag, "launch: \u52a0\u8f7d\u6b21\u6570\u5df2\u7528\u5c3d\uff0c\u5224\u5b9a\u4e3a\u52a0\u8f7d\u5931\u8d25");
                mTarget.onAdFail(this.mLastFailedStatus != null ? this.mLastFailedStatus : -1);
            }
        }
    }

    @Override
    public void onAdInfoFinish(boolean finished, IAdHelper.IAdItem item) {
        super.onAdInfoFinish(finished, item);
        loaded = true;
        mTarget.onAdInfoFinish(finished, item);
    }

    @Override
    public void onAdFail(int errCode) {
        super.onAdFail(errCode);
        FlowLog.d(mTag, "onAdFailed: \u5e7f\u544a\u52a0\u8f7d\u5931\u8d25\uff0c\u9519\u8bef\u7801\u4e3a", errCode);
        this.mLastFailedStatus = errCode;
        // Each failure records its code and tries again, so the target sees only the final
        // failure.
        launch();
    }

    @Override
    public void onAdImageFinish(IAdHelper.IAdItem item) {
        super.onAdImageFinish(item);
        if (loaded) {
            mTarget.onAdImageFinish(item);
        }
    }

    @Override
    public void onAdShowed(Object adObject) {
        super.onAdShowed(adObject);
        if (loaded) {
            mTarget.onAdShowed(adObject);
        }
    }

    @Override
    public void onAdClicked(Object adObject) {
        super.onAdClicked(adObject);
        if (loaded) {
            mTarget.onAdClicked(adObject);
        }
    }

    @Override
    public void onAdClosed(Object adObject) {
        super.onAdClosed(adObject);
        if (loaded) {
            mTarget.onAdClosed(adObject);
        }
    }

    @Override
    public void onVideoPlayFinish(Object adObject) {
        super.onVideoPlayFinish(adObject);
        if (loaded) {
            // Video completion is forwarded to the target as a video-finish event.
            mTarget.onVideoPlayFinish(adObject);
        }
    }
}
