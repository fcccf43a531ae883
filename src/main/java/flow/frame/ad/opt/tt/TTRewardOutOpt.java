/*
 * Loads reward video ads through the bytedance open ad SDK and shows them on an activity.
 * prepare() keeps the base setup and then registers a SimpleCacheAdOutLoader under AD_TYPE. Each
 * load builds an AdSlot from the ad source's code id, resets the shared TTRewardLinker, attaches
 * the out loader listener to it, and starts the SDK request with the linker as callback. After
 * loading, every ad event reaches the framework through that linker.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

public class TTRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "TTRewardOutOpt";
    private static final AdType AD_TYPE = new AdType(64, 4);

    public TTRewardOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTRewardVideoAd.class};
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTRewardVideoAd;
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        // The base prepare runs first, then the filter type and the out loader are added for the
        // same AD_TYPE.
        super.prepare(requester, loader);
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener outLoaderListener, IAdHelper.IAdSource adSource) {
                // 激励广告
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adSource.getAdUnitId())  //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") //奖励的名称
                        .setAdCount(Integer.MAX_VALUE)
                        .setRewardAmount(1)  //奖励的数量
                        .setUserID("user")//用户id
                        .setOrientation(1) //设置期望视频播放的方向
                        .build();
                // clear() and attach() must run before loadRewardVideoAd, because this one linker
                // instance serves every load and the SDK reports this request back to it.
                TTRewardLinker.INSTANCE.clear();
                TTRewardLinker.INSTANCE.attach(null, outLoaderListener);
                TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, TTRewardLinker.INSTANCE);
            }
        });
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object realAdObject) {
        TTRewardVideoAd ad = (TTRewardVideoAd) realAdObject;
        // Events during playback go to TTRewardLinker, which became the ad's listener when the ad
        // loaded.
        ad.showRewardVideoAd(activity);
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Every loaded ad is reported available, with no check on the ad object.
        return true;
    }
}
