/*
 * Base for MoPub banner ads, shared by two AdTypes. prepare initializes AppMonet with the
 * subclass's id and passes that id to the loader. Refresh toggles the MoPubView's autorefresh, and
 * destroy releases the view after the parent cleanup.
 */
package flow.frame.ad.opt.mopub;

import android.support.annotation.Nullable;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public abstract class MopubBannerAdOpt extends ViewAdOpt {

    public final static String TAG = "MopubBannerAdOpt";

    private final static AdType[] AD_TYPE = new AdType[]{new AdType(39, 1), new AdType(39, 5)};

    public MopubBannerAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object o) {
        return o instanceof MoPubView;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{MoPubView.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader builder) {
        String applicationId = getAppMonetId();
        Appmonet.initMonet(requester.getContext(), applicationId);
        builder.setMonetAppId(applicationId);
    }

    @Override
    public void setRefresh(Object o, @Nullable View renderView, boolean enable) {
        // renderView is ignored; refresh control lives entirely on the MoPubView itself.
        MoPubView moPubView = (MoPubView) o;
        moPubView.setAutorefreshEnabled(enable);
    }

    @Override
    public void destroy(AdRequester requester, Object o) {
        // Parent cleanup runs first, then the view is destroyed.
        super.destroy(requester, o);
        MoPubView moPubView = (MoPubView) o;
        moPubView.destroy();
    }

    /**
     * If a subclass returns null, AppMonet is not initialized, but the null is still passed to
     * setMonetAppId.
     */
    protected abstract String getAppMonetId();
}
