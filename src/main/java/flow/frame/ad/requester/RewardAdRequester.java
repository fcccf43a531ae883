/*
 * Rewarded-video requester. It reports a show upstream on every show event, displays the loaded ad
 * through its RewardAdOpt and tracks a once-shown label on the LoadedAd.
 */
package flow.frame.ad.requester;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.lib.Env;
import flow.frame.util.FlowLog;

/**
 * 控制激励视频的逻辑
 */
public class RewardAdRequester extends AdRequester {

    public RewardAdRequester(String tag, Context context, Env env, int flow, AbsAdOpt... adOpt) {
        super(tag, context, env, flow, adOpt);
    }

    @Override
    public void onAdShowed(Object adObject) {
        super.onAdShowed(adObject);
        uploadAdShow();
    }

    public boolean isOnceShow() {
        boolean ret = false;
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            ret = Boolean.TRUE.equals(loadedAd.getLabel("ad_label.once_show"));
        }
        return ret;
    }

    /**
     * Returns true only on the first show of the current ad: the label is null before the first
     * call and set to true right after the opt's show. Returns false when nothing is loaded.
     */
    public boolean show(Activity activity, Context context) {
        LoadedAd loadedAd = this.getLoadedAd();
        FlowLog.d(mTag, "show(), loadAd = " + loadedAd);
        if (loadedAd != null) {
            Object ret = loadedAd.getLabel("ad_label.once_show");
            FlowLog.d(mTag, "show: \u8c03\u7528\u6fc0\u52b1\u89c6\u9891\u5c55\u793a, onceShow = ", ret);
            RewardAdOpt opt = (RewardAdOpt) loadedAd.opt;
            opt.show(this, activity, context, loadedAd.adObj);
            loadedAd.setLabel("ad_label.once_show", true);
            return ret == null;
        }
        return false;
    }

    /**
     * False when nothing is loaded; otherwise the opt decides.
     */
    public boolean isLoadedAvailable() {
        LoadedAd loadedAd = this.getLoadedAd();
        return loadedAd != null && loadedAd.opt.isAvailable(loadedAd);
    }
}
