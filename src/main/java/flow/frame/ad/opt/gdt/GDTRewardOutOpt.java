/*
 * Loads and shows GDT reward-video ads for type (62, 4). prepare adds the type as a filter type
 * and binds a SimpleCacheAdOutLoader. That loader resets the shared GDTRewardLinker, builds a
 * RewardVideoAD with it as the listener, attaches the ad and the caller's listener, and starts
 * loading. show plays a given ad object only if it has not been shown yet.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

/**
 * 广点通 激励视频 SDK 加载处理类
 */
public class GDTRewardOutOpt extends RewardAdOpt {
    public static final String TAG = "GDTRewardOutOpt";
    private static final AdType AD_TYPE = new AdType(
            62,
            4);

    public GDTRewardOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{RewardVideoAD.class};
    }


    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof RewardVideoAD;
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        super.prepare(requester, loader);
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // Clearing first resets whatever the shared linker held from an earlier request
                // before it is reused.
                GDTRewardLinker.INSTANCE.clear();

                // The ad is built with requester.getContext(), not the context passed to
                // loadOutAd.
                RewardVideoAD rewardVideoAD = new RewardVideoAD(
                        requester.getContext(),
                        source.getSourceInitId(),
                        source.getAdUnitId(), GDTRewardLinker.INSTANCE);
                // Attaching before loadAD means load callbacks find both the ad and the listener
                // on the linker.
                GDTRewardLinker.INSTANCE.attach(rewardVideoAD, listener);
                rewardVideoAD.loadAD();
            }
        });
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        // The activity argument is not used, since showAD is called without it.
        RewardVideoAD rewardVideoAD = (RewardVideoAD) adObj;
        if (!rewardVideoAD.hasShown()) {//这里限制此广告只展示一次
            rewardVideoAD.showAD();
        }
    }
}
