/*
 * Handles AdMob AdView banners for two declared ad types. Turning refresh on calls AdView.resume,
 * turning it off calls pause, and destroy releases the view.
 */
package flow.frame.ad.opt.admob;

import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.ads.AdView;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class AdmobBannerAdOpt extends ViewAdOpt {

    public static final String TAG = "AdmobBannerAdOpt";

    public final static AdType[] AD_TYPE = {new AdType(8, 1), new AdType(8, 5)};

    public AdmobBannerAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof AdView;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{AdView.class};
    }

    @Override
    public void setRefresh(Object adObj, @Nullable View adContainer, boolean refresh) {
        super.setRefresh(adObj, adContainer, refresh);
        // The cast assumes canHandle already accepted adObj; any other object throws
        // ClassCastException here, and a null one throws NullPointerException on the next call.
        AdView adView = (AdView) adObj;
        if (refresh) {
            adView.resume();
        } else {
            adView.pause();
        }
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        AdView adView = (AdView) adObj;
        adView.destroy();
    }

}
