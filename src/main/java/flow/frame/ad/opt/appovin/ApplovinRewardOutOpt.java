/*
 * Loads and shows AppLovin MAX rewarded ads through the frame's ad loader. onAttach sets the
 * provider, initializes the SDK with the application context and turns test ads off; prepare
 * registers TYPE as filter type and an out-loader that fetches the MaxRewardedAd for the source's
 * ad unit, routes its events through ApplovinRewardLinker.INSTANCE and loads it. isAvailable and
 * show both read the ad from the requester's loaded ad and act only while it is ready.
 */
package flow.frame.ad.opt.appovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class ApplovinRewardOutOpt extends RewardAdOpt {

    public static final String TAG = "ApplovinRewardOutOpt";

    private static final AdType TYPE = new AdType(50, 4);

    public ApplovinRewardOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object advo) {
        return advo instanceof MaxRewardedAd;
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Casts without a type check, so adObj must be a MaxRewardedAd as canHandle selects.
        return ((MaxRewardedAd) loadedAd.adObj).isReady();
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                com.applovin.sdk.AppLovinSdk.class,
                com.applovin.mediation.ads.MaxRewardedAd.class
        };
    }

    @Override
    public void onAttach(AdRequester adRequester) throws Throwable {
        super.onAttach(adRequester);
        Context ctx = adRequester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx);
        //关闭测试模式
        AppLovinSdk.getInstance(ctx).getSettings().setTestAdsEnabled(false);
    }

    @Override
    public void prepare(final AdRequester adRequester, IAdHelper.IAdLoader adLoader) {
        // The RewardAdRequester cast is used only for its mTag in the cached-ad log.
        final RewardAdRequester requester = (RewardAdRequester) adRequester;
        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context ctx, IAdHelper.IOutLoaderListener outLoaderCallback, final IAdHelper.IAdSource adsId) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载Applovin");
                Activity activity = (Activity) adRequester.getContext();
                // The ad is obtained by ad unit and Activity, so the requester's context must be
                // an Activity or the cast above throws.
                MaxRewardedAd advo = MaxRewardedAd.getInstance(adsId.getAdUnitId(), activity);
                ApplovinRewardLinker linker = ApplovinRewardLinker.INSTANCE;
                // Attached and set as listener before loadAd, so load events from this call reach
                // this load's callback.
                linker.attach(advo, outLoaderCallback);
                advo.setListener(linker);
                advo.loadAd();
                // 加载缓存好的，直接判定为成功加载
                if (advo.isReady()) {
                    FlowLog.v(requester.mTag, "loadOutAd: 当前 Applovin 平台已存在缓存好的广告，直接判定加载成功");
                    // 立即通知加载成功
                    linker.invokeOutLoadSuccess(true);
                    setAlreadyCached(true);
                }
            }
        });
    }

    @Override
    public void show(AdRequester adRequester, Activity activity, Context context, Object advo) {
        // Ignores the advo parameter and plays the requester's loaded ad; if it is no longer ready
        // nothing is shown and the linker receives no events from this call.
        MaxRewardedAd adObj = (MaxRewardedAd) adRequester.getLoadedAd().adObj;
        if (adObj.isReady()) {
            adObj.showAd();
        }
    }
}
