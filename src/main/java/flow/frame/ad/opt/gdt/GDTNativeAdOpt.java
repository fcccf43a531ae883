/*
 * Handles GDT NativeUnifiedADData objects as view ads of type (62, 3). It forwards activity resume
 * to the ad's resume and destroys the ad on cleanup.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;

public class GDTNativeAdOpt extends ViewAdOpt {
    public static final String TAG = "GDTNativeAdOpt";

    /**
     * GDTTemplateAdOpt uses the same (62, 3) pair but matches NativeExpressADView, so the class of
     * an ad object decides which opt handles it.
     */
    private static final AdType TYPE_NATIVE = new AdType(
            62,
            3);

    public GDTNativeAdOpt() {
        super(TAG, TYPE_NATIVE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof NativeUnifiedADData;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeUnifiedADData.class};
    }

    @Override
    public void onActivityResume(Object adObj) {
        // The base resume handling runs before the ad's own resume.
        super.onActivityResume(adObj);
        ((NativeUnifiedADData) adObj).resume();
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        ((NativeUnifiedADData) adObj).destroy();
    }
}
