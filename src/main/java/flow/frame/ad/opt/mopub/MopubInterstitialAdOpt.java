/*
 * Base for MoPub interstitials loaded through the framework's own loader. prepare initializes
 * AppMonet with the subclass's id and hands it to the loader. show displays the MoPubInterstitial
 * directly, and destroy releases it after the parent's cleanup.
 */
package flow.frame.ad.opt.mopub;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidActivity;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubInterstitialAdOpt extends InterstitialAdOpt {

    public final static String TAG = "MopubInterstitialAdOpt";

    public final static AdType AD_TYPE = new AdType(39, 2);

    public MopubInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MoPubInterstitial;
    }

    /**
     * 所有的类
     */
    @Override
    protected Class[] resolveClasses() {
        // Lists MraidActivity alongside the interstitial class, while the banner and native
        // options list only their ad class.
        return new Class[]{MoPubInterstitial.class, MraidActivity.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader builder) {
        String applicationId = getAppMonetId();
        Appmonet.initMonet(requester.getContext(), applicationId);
        builder.setMonetAppId(applicationId);
    }

    @Override
    public void show(AdRequester requester, Activity activity, Context context, Object value) {
        MoPubInterstitial moPubInterstitial = (MoPubInterstitial) value;
        // No isReady check is made here, unlike MoPubInterstitialOutOpt.show.
        moPubInterstitial.show();
    }

    @Override
    public void destroy(AdRequester requester, Object o) {
        super.destroy(requester, o);
        // The cast assumes canHandle already accepted o.
        MoPubInterstitial moPubInterstitial = (MoPubInterstitial) o;
        moPubInterstitial.destroy();
    }

    protected abstract String getAppMonetId();
}
