/*
 * Lets the framework recognise Facebook NativeAd objects as view ads of type (2, 3), and frees
 * each one on destroy.
 */
package flow.frame.ad.opt.facebook;

import com.facebook.ads.NativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class FbNativeAdOpt extends ViewAdOpt {
    public static final String TAG = "FbNativeAdOpt";

    public static final AdType AD_TYPE = new AdType(
            2,
            3);

    public FbNativeAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeAd.class};
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The base cleanup runs first, then the ad is cast to NativeAd and destroyed. An object of
        // any other class would fail the cast, so canHandle is relied on to have matched it.
        super.destroy(requester, adObj);
        ((NativeAd) adObj).destroy();
    }

}
