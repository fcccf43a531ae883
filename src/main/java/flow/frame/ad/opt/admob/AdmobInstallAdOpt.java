/*
 * Handles AdMob NativeAppInstallAd objects in the same way as the content handler. It declares the
 * same ad type but accepts only install ads through canHandle, and it destroys the ad when done.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class AdmobInstallAdOpt extends ViewAdOpt {

    public static final String TAG = "AdmobInstallAdMaker";

    public static final AdType AD_TYPE = new AdType(8, 3);

    public AdmobInstallAdOpt() {

        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeAppInstallAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeAppInstallAd.class,MediaView.class};
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        // The cast relies on canHandle having matched; any other type throws ClassCastException.
        NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) adObj;
        nativeAppInstallAd.destroy();
    }
}
