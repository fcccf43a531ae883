/*
 * Plugs the AdMob rewarded video into the frame's ad loader: prepare registers TYPE as a filter
 * type and adds an out-loader that takes the context's RewardedVideoAd, routes its events through
 * AdmobRewardLinker.INSTANCE and loads the source's ad unit. After loading, canUse and isAvailable
 * inspect that same object, show plays it from the requester's loaded ad rather than the passed
 * one, and destroy releases it with the requester's context. Because the ad object comes from
 * MobileAds per context and the linker is shared, each load sets the listener and attaches the
 * callback again before calling loadAd.
 */
package flow.frame.ad.opt.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class AdmobRewardOutOpt extends RewardAdOpt {

    public static final String TAG = "AdmobRewardOutOpt";
    /**
     * Passed to the base class and used in prepare both as the filter type and as the out-loader
     * key, so all three places share one value.
     */
    private static final AdType TYPE = new AdType(8, 4);

    public AdmobRewardOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object advo) {
        // Ownership is decided by runtime type alone, so any RewardedVideoAd qualifies whichever
        // ad unit loaded it.
        return advo instanceof RewardedVideoAd;
    }

    @Override
    public boolean canUse(AdRequester adRequester, Object advo) {
        if (advo instanceof RewardedVideoAd) {
            RewardedVideoAd adObj = (RewardedVideoAd) advo;
            // Reading the mediation adapter name is wrapped in a catch of Throwable, so a failure
            // is only logged and the call still reaches super.canUse below.
            try {
                String mediationName = adObj.getMediationAdapterClassName();
                FlowLog.d(TAG, "canUse: Mediation Name:", mediationName);
                // 通过 mopub 中介的广告，直接视为已看完视频
                if (mediationName != null && mediationName.startsWith("mopub")) {
                    adRequester.notifyVideoFinished();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FlowLog.d(TAG, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        // The result always comes from the base class; the block above only adds the side effect
        // of possibly reporting the video as finished.
        return super.canUse(adRequester, advo);
    }

    @Override
    public void destroy(AdRequester adRequester, Object advo) {
        // Base cleanup runs first, then the SDK object is released with the requester's context;
        // any other object type is left to the base class.
        super.destroy(adRequester, advo);
        if (advo instanceof RewardedVideoAd) {
            ((RewardedVideoAd) advo).destroy(adRequester.getContext());
        }
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // Casts without a type check, so adObj must be a RewardedVideoAd as canHandle selects;
        // availability is whether the SDK still reports it loaded.
        RewardedVideoAd advo = (RewardedVideoAd) loadedAd.adObj;
        return advo.isLoaded();
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                com.google.android.gms.ads.MobileAds.class,
                com.google.android.gms.ads.reward.RewardedVideoAd.class
        };
    }

    @Override
    public void prepare(final AdRequester adRequester, IAdHelper.IAdLoader adLoader) {
        MobileAds.getRewardedVideoAdInstance(adRequester.getContext())
                .setRewardedVideoAdListener(AdmobRewardLinker.INSTANCE);
        // The cast requires a RewardAdRequester; it is used only for its mTag in the log lines
        // below.
        final RewardAdRequester requester = (RewardAdRequester) adRequester;

        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context ctx, final IAdHelper.IOutLoaderListener outLoaderCallback, IAdHelper.IAdSource adsId) {
                final RewardedVideoAd advo = MobileAds.getRewardedVideoAdInstance(ctx);
                // 要在加载的时候，再来初始化一次
                MobileAds.initialize(adRequester.getContext().getApplicationContext(), adsId.getSourceInitId());

                AdmobRewardLinker linker = AdmobRewardLinker.INSTANCE;
                advo.setRewardedVideoAdListener(linker);
                // The shared linker gets this ad object and this load's callback before loadAd, so
                // events raised by the load reach the right listener.
                linker.attach(advo, outLoaderCallback);
                advo.loadAd(adsId.getAdUnitId(), new AdRequest.Builder().build());

                // 加载缓存好的，直接判定
                if (advo.isLoaded()) {
                    FlowLog.v(requester.mTag, "loadOutAd: 当前 Admob 平台已经存在缓存好的广告，直接判定加载成功");
                    // 立即通知加载成功
                    linker.invokeOutLoadSuccess(true);
                    setAlreadyCached(true);
                } else {
                    FlowLog.v(requester.mTag, "loadOutAd: 通过 admob.loadAd 获取广告");
                }
            }
        });
    }

    @Override
    public void show(AdRequester adRequester, Activity activity, Context context, Object advo) {
        ((RewardedVideoAd) adRequester.getLoadedAd().adObj).show();
    }

}
