/*
 * Loads and shows GDT unified interstitial ads for type (62, 2). prepare runs the base setup, adds
 * the type as a filter type, and binds a SimpleCacheAdOutLoader. Its loadOutAd pairs a new
 * GDTInterstitialLinker with the caller's listener, builds the ad with that linker, records the ad
 * on the linker and starts loading. The linker then relays SDK events to the listener, while show,
 * onLoaded and destroy act on the resulting ad object.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

/**
 * 广点通 插页广告 SDK 加载处理类
 */
public class GDTInterstitialOutOpt extends InterstitialAdOpt {
    /**
     * This tag string is the same one GDTInterstitialAdOpt uses, so log lines from both classes
     * look alike.
     */
    public static final String TAG = "GDTInterstitialAdOpt";

    public static final AdType AD_TYPE = new AdType(
            62,
            2);

    public GDTInterstitialOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{UnifiedInterstitialAD.class};
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof UnifiedInterstitialAD;
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        super.prepare(requester, loader);
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // 插屏广告需要 Activity
                if (context instanceof Activity) {
                    // With a non-Activity context the branch is skipped, no ad is created and the
                    // listener is never called.
                    GDTInterstitialLinker linker = new GDTInterstitialLinker();
                    // The linker is attached with a null ad object first because the constructor
                    // below needs the linker as its listener. setOutAdObj fills in the ad
                    // afterwards.
                    linker.attach(null, listener);

                    UnifiedInterstitialAD interstitialAD = new UnifiedInterstitialAD((Activity) context,
                            source.getSourceInitId(), source.getAdUnitId(), linker);
                    linker.setOutAdObj(interstitialAD);
                    // Loading starts only after the linker holds both the listener and the ad
                    // object.
                    interstitialAD.loadAD();
                }
            }
        });
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        ((UnifiedInterstitialAD) adObj).show(activity);
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        // After the base handling, each loaded ad is labelled is_dialog = true, matching
        // GDTInterstitialAdOpt.
        loadedAd.setLabel("ad_label.is_dialog", true);
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((UnifiedInterstitialAD) adObj).destroy();
    }
}
