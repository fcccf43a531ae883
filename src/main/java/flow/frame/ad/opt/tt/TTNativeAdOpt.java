/*
 * Configures native ads from the bytedance open ad SDK. prepare() builds an AdSlot with native ad
 * type 1 and deep links enabled, lets an optional callback adjust it, and stores the result on the
 * loader as a TTAdCfg. canHandle() accepts any TTNativeAd, with no image mode check.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

/**
 * 穿山甲原生广告
 */
public class TTNativeAdOpt extends ViewAdOpt {
    private static final String TAG = "TTNativeAdOpt";
    /**
     * Read once in prepare(), so it must be set before prepare() runs to have any effect.
     */
    private Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTNativeAdOpt() {
        // The default AdType is the same one the group and large picture options register.
        this(new AdType(64, 6));
    }

    public TTNativeAdOpt(AdType... adTypes) {
        super(TAG, adTypes);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTNativeAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTNativeAd.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        AdSlot.Builder builder = new AdSlot.Builder()
                //设置广告类型，要求和代码位的配置一致
                .setNativeAdType(1)
                .setSupportDeepLink(true);
        // The callback runs after the defaults, so it can override the native ad type or the deep
        // link setting, or add fields such as a code id.
        SimpleCallback.call(mPrepareAdSlot, builder);
        AdSlot adSlot = builder.build();
        loader.setTTAdCfg(new TTAdCfg(adSlot));
    }

    public TTNativeAdOpt setPrepareAdSlot(Callback<AdSlot.Builder> callback) {
        mPrepareAdSlot = callback;
        return this;
    }
}
