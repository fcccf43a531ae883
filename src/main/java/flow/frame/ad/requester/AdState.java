/*
 * Base for the requester states. Each state is bound to its requester by setup before use. By
 * default prepare and reset refuse with false, results arriving outside LoadingState are handed to
 * the requester's error handlers, and destroy moves to DestroyedState unless already there.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;
import flow.frame.util.StateCtrl;

public abstract class AdState extends StateCtrl.State {

    AdRequester mAdRequester;
    String mTag;

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        FlowLog.d(mTag, "onStart");
    }

    void setup(AdRequester requester) {
        mAdRequester = requester;
        // For example, "home_adId5_123" in IDLE gives "home_adId5_123_IDLE".
        mTag = mAdRequester.mTag + "_" + getState();
        FlowLog.d(mTag, "AdState: 创建实例");
    }

    abstract String getState();

    boolean prepare() {
        FlowLog.d(mTag, "prepare: ");
        return false;
    }

    boolean reset() {
        FlowLog.d(mTag, "reset: ");
        return false;
    }

    void onAdInfoFinish(IAdHelper.IAdItem item) {
        // A result outside LoadingState means the request is no longer wanted, so the requester
        // destroys the ad object.
        if (!(this instanceof LoadingState)) {
            FlowLog.w(mTag, "onAdInfoFinish: 警告，广告在异常状态时返回:", item);
            mAdRequester.onAdLoadedInErrState(this, item);
        } else {
            FlowLog.d(mTag, "onAdInfoFinish: 加载到广告item:", item);
        }
    }

    void onAdFail(int code) {
        if (!(this instanceof LoadingState)) {
            FlowLog.d(mTag, "onAdFail: 警告，广告在异常状态时失败：", code);
            mAdRequester.onAdFailedInErrState(this, code);
        } else {
            FlowLog.d(mTag, "onAdFail: 广告加载异常：", code);
        }
    }

    void destroy() {
        FlowLog.d(mTag, "destroy: ");
        if (!(this instanceof DestroyedState)) {
            moveTo(DestroyedState.class);
        }
    }

    @Nullable
    public LoadedAd getLoadedAd() {
        return null;
    }
}
