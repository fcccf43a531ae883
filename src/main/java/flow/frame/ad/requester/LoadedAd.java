/*
 * Wraps one loaded ad object together with the opt that handles it, its ad item, the owning
 * requester and its load timings. It also carries free-form labels that requesters use as per-ad
 * flags. Show and click reports go to AdHelper, and any Throwable is caught and only logged, so a
 * failing report never reaches the caller.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.lib.AdHelper;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

import java.util.HashMap;
import java.util.Map;

public class LoadedAd {
    public final Object adObj;
    public final IAdHelper.IAdItem adItem;
    public final AdRequester host;
    public final AbsAdOpt opt;
    /**
     * Wall-clock millis at load time, set by LoadingState and compared by isWasted.
     */
    public final long loadedTimestamp;
    /**
     * Load duration, measured with elapsedRealtime.
     */
    public final long usedMilliseconds;
    public final LoadedAd mFrom;
    public Object mLabel;
    private Map<String, Object> mLabels;

    /**
     * The copy shares the same ad object, opt and item and points mFrom at the source; labels are
     * not carried over.
     */
    public LoadedAd(LoadedAd ad) {
        this(ad.host, ad.adObj, ad.opt, ad.adItem, ad.loadedTimestamp, ad.usedMilliseconds, ad);
    }

    public LoadedAd(AdRequester requester, Object obj, AbsAdOpt opt, IAdHelper.IAdItem adItem, long loadedTimestamp, long usedTime, @Nullable LoadedAd from) {
        this.host = requester;
        this.adObj = obj;
        this.opt = opt;
        this.adItem = adItem;
        this.usedMilliseconds = usedTime;
        this.loadedTimestamp = loadedTimestamp;
        this.mFrom = from;
    }

    public void uploadAdShow() {
        try {
            AdHelper.getInstance().uploadAdShow(host.getContext(), adItem);
            FlowLog.d(host.mTag, "uploadAdShow: \u4e0a\u4f20\u5e7f\u544a\u5c55\u793a");
        } catch (Throwable e) {
            FlowLog.d(host.mTag, "uploadAdShow: \u4e0a\u4f20\u5e7f\u544a\u5c55\u793a\u53d1\u751f\u5f02\u5e38", e);
        }
    }

    public void uploadAdClicked() {
        try {
            AdHelper.getInstance().uploadAdClick(host.getContext(), adItem);
            FlowLog.d(host.mTag, "uploadAdClicked: \u4e0a\u4f20\u5e7f\u544a\u70b9\u51fb");
        } catch (Throwable e) {
            FlowLog.d(host.mTag, "onAdClicked: \u4e0a\u4f20\u5e7f\u544a\u70b9\u51fb\u53d1\u751f\u5f02\u5e38", e);
        }
    }

    /**
     * Destroys through the opt; this LoadedAd keeps its references afterwards.
     */
    public void destroy() {
        this.opt.destroy(host, this.adObj);
    }

    public LoadedAd setLabel(Object label) {
        this.mLabel = label;
        return this;
    }

    public Object getLabel() {
        return this.mLabel;
    }

    /**
     * The map is created on the first keyed write, and writing an existing key replaces its value.
     */
    public LoadedAd setLabel(String k, Object v) {
        if(this.mLabels == null)this.mLabels = new HashMap<>();
        this.mLabels.put(k, v);
        return this;
    }

    @Nullable
    public Object getLabel(String k) {
        return DataUtil.get(mLabels, k);
    }
}
