/*
 * Handles already-loaded GDT unified interstitial ads of type (62, 2). It recognises them by
 * class, shows them on the given Activity, labels each loaded one as a dialog, and destroys them.
 * prepare is not overridden here, so this class binds no out-loader of its own.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;

/**
 * 广点通 插页广告 处理类
 */
public class GDTInterstitialAdOpt extends InterstitialAdOpt {
    public static final String TAG = "GDTInterstitialAdOpt";

    public static final AdType AD_TYPE = new AdType(
            62,
            2);

    public GDTInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof UnifiedInterstitialAD;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{UnifiedInterstitialAD.class};
    }

    /**
     * Only the activity argument is used; requester and context are not read.
     */
    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object adObj) {
        ((UnifiedInterstitialAD) adObj).show(activity);
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        // The label is set after the base onLoaded has handled the ad, tagging this interstitial
        // with is_dialog = true.
        loadedAd.setLabel("ad_label.is_dialog", true);
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((UnifiedInterstitialAD) adObj).destroy();
    }
}
