/*
 * Base for MoPub native ads. prepare initializes AppMonet and gives the loader both the Monet id
 * and a subclass-built ViewBinder. setRefresh attaches or detaches the NativeAd from its rendered
 * view, and destroy releases the ad after parent cleanup.
 */
package flow.frame.ad.opt.mopub;

import android.support.annotation.Nullable;
import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubNativeAdOpt extends ViewAdOpt {

    public final static String TAG = "MopubNativeAdOpt";

    public final static AdType AD_TYPE = new AdType(39, 3);

    public MopubNativeAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof NativeAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{NativeAd.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader builder) {
        String applicationId = getAppMonetId();
        Appmonet.initMonet(requester.getContext(), applicationId);
        builder.setMonetAppId(applicationId);
        builder.setMopubViewBinder(createViewBinder());
    }

    /**
     * Called on every prepare, so each subclass supplies the binding handed to the loader through
     * setMopubViewBinder.
     */
    protected abstract ViewBinder createViewBinder();

    @Override
    public void setRefresh(Object o, @Nullable View renderView, boolean enable) {
        // Parent refresh handling runs first, whether or not a view was rendered.
        super.setRefresh(o, renderView, enable);

        NativeAd nativeAd = (NativeAd) o;
        // With no rendered view there is nothing to prepare or clear, so only the parent's
        // handling takes effect.
        if (renderView != null) {
            if (enable) {
                nativeAd.prepare(renderView);
            } else {
                nativeAd.clear(renderView);
            }
        }
    }

    @Override
    public void destroy(AdRequester requester, Object o) {
        super.destroy(requester, o);
        NativeAd nativeAd = (NativeAd) o;
        nativeAd.destroy();
    }

    protected abstract String getAppMonetId();
}
