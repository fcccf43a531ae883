/*
 * Handles AdMob InterstitialAd objects. It requires the InterstitialAd and AdActivity classes,
 * accepts only InterstitialAd instances, and shows an ad by calling its own show method.
 */
package flow.frame.ad.opt.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.InterstitialAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;

public class AdmobInterstitialAdOpt extends InterstitialAdOpt {

    public static final String TAG = "AdmobInOpt";

    public static final AdType AD_TYPE = new AdType(8, 2);

    public AdmobInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof InterstitialAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{InterstitialAd.class, AdActivity.class};
    }

    @Override
    public void show(AdRequester adRequester, Activity outActivity, Context requestContext, Object adObj) {
        // This cast throws ClassCastException for any object that canHandle would reject, so show
        // must only receive ads this handler accepted.
        InterstitialAd interstitialAd = (InterstitialAd) adObj;
        interstitialAd.show();
    }
}
