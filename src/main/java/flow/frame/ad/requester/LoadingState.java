/*
 * Drives one load. On entry it builds a loader, lets every opt prepare it and pool their ad types,
 * then hands the loader to the requester's launcher. When the result arrives, the ad is matched to
 * an opt. A usable ad moves the machine to LoadedState. A missing or unusable match, or a load
 * failure, returns to IdleState and reports the error code.
 */
package flow.frame.ad.requester;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.lib.AdHelper;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 等待broker加载广告的状态
 */
public class LoadingState extends AdState {
    /**
     * Monotonic start time, used only to measure the load duration.
     */
    private long startRealLoadTimestamp;

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        FlowLog.d(mTag, "onStart: \u5f00\u59cb\u52a0\u8f7d\u5e7f\u544a");
        IAdHelper.IAdLoader loader = AdHelper.getInstance().newAdLoader(mAdRequester.mContext, mAdRequester.mEnv);
        // A set, so an ad type listed by several opts is sent only once.
        Set<AdType> adTypes = new HashSet<>();
        for (AbsAdOpt opt : mAdRequester.mAdOpts) {
            FlowLog.d(mTag, "onStart: \u51c6\u5907\u5e7f\u544a\u52a0\u8f7dopt\uff1a", opt.getTag());
            opt.prepare(mAdRequester, loader);
            Collections.addAll(adTypes, opt.getAdTypes());
        }
        loader.setAdId(mAdRequester.mAdId);
        loader.setAdTypes(adTypes.toArray(new AdType[0]));
        // Hook for the requester before the load starts; timing begins after this call.
        mAdRequester.onLoaderCreated(loader);
        this.startRealLoadTimestamp = SystemClock.elapsedRealtime();
        FlowLog.d(mTag, "onStart: \u5f00\u59cb\u8bf7\u6c42\u5e7f\u544a");
        mAdRequester.launchLoader(loader);
    }

    @Override
    void onAdInfoFinish(IAdHelper.IAdItem adItem) {
        super.onAdInfoFinish(adItem);
        Object adObject = adItem.getAdObject();
        long usedMilliseconds = SystemClock.elapsedRealtime() - this.startRealLoadTimestamp;
        FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u5230\u7684\u5e7f\u544a\u5bf9\u8c61=" + adObject);
        FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u8017\u65f6\u6beb\u79d2\u6570\uff1a" + usedMilliseconds);
        AdRequester.getAdHook().onAdLoaded(mAdRequester.getContext(), mAdRequester.getAdId(), usedMilliseconds);
        AbsAdOpt opt = mAdRequester.findOpt(adObject);
        if (opt != null) {
            if (opt.canUse(mAdRequester, adObject)) {
                FlowLog.d(mTag, "onAdInfoFinish: \u5339\u914d opt:" + opt.getTag() + ", \u7c7b\u8def\u5f84\uff1a" + opt);
                // The timestamp is wall-clock so that isWasted can compare it with
                // System.currentTimeMillis; the null source marks a fresh load rather than a copy.
                LoadedAd loadedAd = new LoadedAd(mAdRequester, adObject, opt, adItem, System.currentTimeMillis(), usedMilliseconds, null);
                FlowLog.d(mTag, "onAdInfoFinish-> \u52a0\u8f7d\u5230adObject" + adObject);
                moveTo(LoadedState.class, loadedAd);
            } else {
                FlowLog.v(mTag, "onAdInfoFinish: \u6210\u529f\u83b7\u53d6\u5230\u5339\u914d\u7684 opt\uff0c\u4f46\u662f\u65e0\u6cd5\u4f7f\u7528\u672c\u5e7f\u544a");
                // The unusable ad object is destroyed before failing with -2, while a missing opt
                // fails with -1.
                opt.destroy(mAdRequester, adObject);
                onAdFail(-2);
            }
        } else {
            FlowLog.d(mTag, "onAdInfoFinish: \u52a0\u8f7d\u7ed3\u675f\u65f6\u65e0\u6cd5\u627e\u5230\u53ef\u4ee5\u5339\u914d\u7684 opt\uff0c\u5224\u5b9a\u4e3a\u52a0\u8f7d\u5931\u8d25");
            onAdFail(-1);
        }
    }

    @Override
    void onAdFail(int errCode) {
        super.onAdFail(errCode);
        // The state moves to idle before the requester is notified, so the failure is reported
        // after loading has already ended.
        moveTo(IdleState.class);
        mAdRequester.performAdFailed(errCode);
    }

    @Override
    String getState() {
        return "LOADING";
    }

}
