/*
 * Handles AdMob NativeContentAd objects. It requires the NativeContentAd and MediaView classes,
 * accepts only NativeContentAd instances, and destroys the native ad when done.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class AdmobContentAdOpt extends ViewAdOpt {

    public static final String TAG = "AdmobContentAdOpt";

    public static final AdType AD_TYPE = new AdType(8, 3);

    public AdmobContentAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeContentAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeContentAd.class,MediaView.class};
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        // The cast relies on canHandle having matched; any other type throws ClassCastException
        // before destroy is reached.
        NativeContentAd nativeContentAd = (NativeContentAd) adObj;
        nativeContentAd.destroy();
    }

    /**
     * Overridden with an empty body, so preparing this handler registers no filter type or loader.
     */
    @Override
    public void prepare(AdRequester adRequester, IAdHelper.IAdLoader loader) {

    }
}
