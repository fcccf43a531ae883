/*
 * Loads and shows AdMob interstitials for one ad type. prepare registers the type as filtered and
 * adds an out loader for it. When that loader runs, it initializes MobileAds, builds an
 * InterstitialAd wired to a fresh AdmobInterstitialLinker, attaches the framework callback and
 * starts loading, so the SDK's result reaches the callback through the linker. canUse only logs
 * the mediation adapter name and keeps the base answer, and show displays the ad.
 */
package flow.frame.ad.opt.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class AdmobInterstitialOutOpt extends InterstitialAdOpt {
    public static final String TAG = "AdmobInterstitialOutOpt";

    private static final AdType TYPE = new AdType(8, 2);

    public AdmobInterstitialOutOpt() {
        super(TAG, TYPE);
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{InterstitialAd.class, AdActivity.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        loader.addFilterType(TYPE);
        loader.addOutAdLoader(TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener callback, IAdHelper.IAdSource src) {
                // Initialization uses the requester's context and the source's init id, and runs
                // again on every load.
                MobileAds.initialize(requester.getContext(), src.getSourceInitId());

                // A new linker per load keeps each ad's once-flags and callback separate from
                // earlier loads.
                AdmobInterstitialLinker linker = new AdmobInterstitialLinker(requester.mTag);

                InterstitialAd interstitialAd = new InterstitialAd(requester.getContext().getApplicationContext());
                interstitialAd.setAdUnitId(src.getAdUnitId());
                interstitialAd.setAdListener(linker.asAdmobListener());

                // attach must come before loadAd, so the callback and the reset flags are in place
                // when the listener's load result arrives.
                linker.attach(interstitialAd, callback);

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);

                FlowLog.v(TAG, "loadOutAd: 通过 admob.loadAd 获取广告");
            }
        });
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof InterstitialAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object obj) {
        if (obj instanceof InterstitialAd){
            InterstitialAd interstitialAd = (InterstitialAd) obj;
            // Any failure while reading the adapter name is logged and swallowed, so the result
            // still comes from super.canUse.
            try {
                FlowLog.d(TAG, "canUse: Mediation Name:",interstitialAd.getMediationAdapterClassName());
            } catch (Throwable e) {
                e.printStackTrace();
                FlowLog.d(TAG, "canUse: 获取 Mediation Name 发生异常：",e);
            }
        }
        return super.canUse(requester, obj);
    }

    @Override
    public void show(AdRequester adRequester, Activity outActivity, Context requestContext, Object adObj) {
        InterstitialAd interstitialAd = (InterstitialAd) adObj;
        interstitialAd.show();
    }
}
