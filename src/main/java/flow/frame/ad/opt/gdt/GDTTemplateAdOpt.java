/*
 * Handles GDT NativeExpressADView template ads of type (62, 3). prepare switches the loader to a
 * GDT config set for native express ads, each loaded view is rendered, and destroy frees the view.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.nativ.NativeExpressADView;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

public class GDTTemplateAdOpt extends ViewAdOpt {
    public static final String TAG = "GDTTemplateAdOpt";
    private static final AdType AD_TYPE = new AdType(
            62,
            3);

    public GDTTemplateAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeExpressADView;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeExpressADView.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // prepare does not call super.prepare. It hands the loader a fresh config, and the only
        // setting made here is native express.
        GDTAdCfg cfg = new GDTAdCfg();
        cfg.setUseNativeAdExpress(true);
        loader.setGDTAdCfg(cfg);
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        // render is called on the ad object after the base onLoaded handling, each time an ad of
        // this kind loads.
        super.onLoaded(requester, loadedAd);
        ((NativeExpressADView) loadedAd.adObj).render();
    }

    @Override
    public void onActivityResume(Object adObj) {
        // Only the base handling runs; unlike GDTNativeAdOpt, no ad-specific resume is made.
        super.onActivityResume(adObj);
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The base cleanup runs before the express view itself is destroyed.
        super.destroy(requester, adObj);
        ((NativeExpressADView) adObj).destroy();
    }
}
