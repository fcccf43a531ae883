/*
 * Registers a MoPub rewarded-video loader under TYPE. prepare adds the filter and an out-loader
 * that initializes AppLovin and MoPub, attaches a new MoPubRewardLinker to a new
 * MoPubRewardedVideo, and requests a video by ad unit id. isAvailable and show go through
 * MoPubRewardedVideos' static methods, keyed by the loaded ad's unit id rather than by the loaded
 * object.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideos;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.RewardAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @decs: MoPub激励视频广告 - 通过通用加载器
 */
public class MoPubRewardOutOpt extends RewardAdOpt {

    public final static String TAG = "MoPubRewardOutOpt";

    private final static AdType TYPE = new AdType(39, 4);

    public MoPubRewardOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MoPubRewardedVideo;
    }

    @Override
    public boolean isAvailable(LoadedAd item) {
        // Availability is asked of MoPub by ad unit id, so it reflects whatever rewarded video
        // MoPub holds for that unit.
        return MoPubRewardedVideos.hasRewardedVideo(item.adItem.getAdUnitId());
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPub.class, MoPubRewardedVideo.class};
    }

    /**
     * 监听MoPubSdk初始化是否完成
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                FlowLog.v(TAG, "onInitializationFinished()");
            }
        };
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader builder) {
        // The cast throws ClassCastException unless requester is a RewardAdRequester.
        RewardAdRequester rule = (RewardAdRequester) requester;
        builder.addFilterType(TYPE);
        builder.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {

            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource adSource) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载MoPub激励视频广告");
                // The requester's context must be an Activity, since all SDK setup and loading
                // below receives it.
                Activity activity = (Activity) requester.getContext();

                //初始化MoPub的AppLovin的配置
                AppLovinSdk.initializeSdk(activity);

                // Same npa=1 option for the Google Play Services adapter and silent log level as
                // the interstitial path, keyed by this source's ad unit id.
                Map<String, String> moPubRequestOptions = new HashMap<>();
                moPubRequestOptions.put("npa", "1");

                SdkConfiguration.Builder mopubSdkConfiguration = new SdkConfiguration.Builder(adSource.getAdUnitId());
                mopubSdkConfiguration.withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), moPubRequestOptions);
                mopubSdkConfiguration.withLogLevel(MoPubLog.LogLevel.NONE);//LogLevel控制台不输出任何日志

                // Initialize the MoPub SDK
                MoPub.initializeSdk(activity, mopubSdkConfiguration.build(), initSdkListener());

                // This object is handed to attach. The load itself goes through static
                // MoPubRewardedVideos calls by ad unit id.
                MoPubRewardedVideo mMoPubRewardedVideo = new MoPubRewardedVideo();
                MoPubRewardLinker mMoPubRewardLinker = new MoPubRewardLinker();
                mMoPubRewardLinker.attach(mMoPubRewardedVideo, listener);
                // MoPub keeps one rewarded-video listener set through this static call, so each
                // load's new linker takes over from the previous load's.
                MoPubRewardedVideos.setRewardedVideoListener(mMoPubRewardLinker);
                // An empty MediationSettings array passes no per-network settings.
                MoPubRewardedVideos.loadRewardedVideo(adSource.getAdUnitId(), new MediationSettings[0]);
            }

        });
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object value) {
        // Shows by the loaded ad's unit id. Unlike the interstitial out-loader path, readiness is
        // not checked here.
        MoPubRewardedVideos.showRewardedVideo(requester.getLoadedAd().adItem.getAdUnitId());
    }
}
