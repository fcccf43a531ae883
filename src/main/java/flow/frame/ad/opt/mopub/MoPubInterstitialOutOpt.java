/*
 * Registers a MoPub interstitial loader under TYPE. prepare adds the type filter and an
 * out-loader. Its loadOutAd initializes AppLovin and MoPub, builds a MoPubInterstitial for the
 * source's ad unit, wires it to the shared MoPubInterstitialLinker and starts loading. The
 * resulting MoPubInterstitial is the value canHandle recognizes and show later displays.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubInterstitial;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @decs: MoPub插屏广告 - 通过通用加载器
 */
public class MoPubInterstitialOutOpt extends InterstitialAdOpt {

    public final static String TAG = "MoPubInterstitialOutOpt";

    private final static AdType TYPE = new AdType(39, 2);

    public MoPubInterstitialOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MoPubInterstitial;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPub.class, MoPubInterstitial.class};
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
        builder.addFilterType(TYPE);
        builder.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {

            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource adSource) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载MoPub插屏广告");
                // The requester's context must be an Activity, because AppLovin, MoPub and the
                // interstitial are all given it; any other context throws ClassCastException here.
                Activity activity = (Activity) requester.getContext();

                //初始化MoPub的AppLovin的配置
                AppLovinSdk.initializeSdk(activity);

                Map<String, String> moPubRequestOptions = new HashMap<>();
                moPubRequestOptions.put("npa", "1");

                // The SDK configuration is keyed by the same ad unit id that is loaded below. The
                // Google Play Services adapter gets a single option, npa set to 1.
                SdkConfiguration.Builder mopubSdkConfiguration = new SdkConfiguration.Builder(adSource.getAdUnitId());
                mopubSdkConfiguration.withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), moPubRequestOptions);
                mopubSdkConfiguration.withLogLevel(MoPubLog.LogLevel.NONE);//LogLevel控制台不输出任何日志
                //初始化mopub
                MoPub.initializeSdk(activity, mopubSdkConfiguration.build(), initSdkListener());

                MoPubInterstitial interstitial = new MoPubInterstitial(activity, adSource.getAdUnitId());
                MoPubInterstitialLinker mMoPubInterstitialLinker = MoPubInterstitialLinker.INSTANCE;
                // The shared linker is bound to this interstitial and the framework listener, then
                // set as its MoPub listener, before load() starts the request.
                mMoPubInterstitialLinker.attach(interstitial, listener);
                interstitial.setInterstitialAdListener(mMoPubInterstitialLinker);
                interstitial.load();
            }
        });
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object value) {

        final MoPubInterstitial interstitial = (MoPubInterstitial) value;
        // If the interstitial is not ready, show does nothing and raises no callback from here.
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }
}
