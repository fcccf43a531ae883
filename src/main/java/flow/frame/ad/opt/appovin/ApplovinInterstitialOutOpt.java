/*
 * Loads and shows AppLovin MAX interstitials through the frame's ad loader. onAttach sets the
 * mediation provider, initializes the SDK with the application context and turns test ads off;
 * prepare then registers TYPE as filter type and an out-loader that builds a new MaxInterstitialAd
 * per load, wired to a fresh ApplovinInterstitialLinker carrying the requester's tag. Success or
 * failure reaches the loader only through that linker's callbacks, since no readiness check
 * follows loadAd.
 */
package flow.frame.ad.opt.appovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class ApplovinInterstitialOutOpt extends InterstitialAdOpt {

    public static final String TAG = "ApplovinInterstitialOutOpt";

    private static final AdType TYPE = new AdType(20, 2);

    public ApplovinInterstitialOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    public boolean canHandle(Object advo) {
        return advo instanceof MaxInterstitialAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{
                com.applovin.sdk.AppLovinSdk.class,
                com.applovin.mediation.ads.MaxInterstitialAd.class
        };
    }

    @Override
    public void onAttach(AdRequester adRequester) throws Throwable {
        super.onAttach(adRequester);
        Context ctx = adRequester.getContext().getApplicationContext();
        // The provider is set on the instance before initializeSdk is called.
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx);
        //关闭测试模式
        AppLovinSdk.getInstance(ctx).getSettings().setTestAdsEnabled(false);
    }

    @Override
    public void prepare(final AdRequester adRequester, final IAdHelper.IAdLoader adLoader) {
        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context ctx, final IAdHelper.IOutLoaderListener outLoaderCallback, final IAdHelper.IAdSource adsId) {
                FlowLog.v(TAG, "loadOutAd: 通过outLoader开始加载Applovin");
                // MaxInterstitialAd is built with an Activity, so the requester's context must be
                // one or this cast throws ClassCastException.
                Activity activity = (Activity) adRequester.getContext();
                MaxInterstitialAd advo = new MaxInterstitialAd(adsId.getAdUnitId(), activity);
                // A new linker per load keeps each ad's events tied to the callback of the load
                // that created it.
                ApplovinInterstitialLinker linker = new ApplovinInterstitialLinker(adRequester.mTag);
                linker.attach(advo, outLoaderCallback);
                advo.setListener(linker);
                advo.loadAd();
            }
        });
    }

    @Override
    public void show(AdRequester adRequester, Activity activity, Context context, Object advo) {
        MaxInterstitialAd adObj = (MaxInterstitialAd) advo;
        // showAd runs only when the ad is ready; otherwise show returns without displaying
        // anything and no callback follows.
        if (adObj.isReady()) {
            adObj.showAd();
        }
    }
}
