/*
 * Loads Criteo banner ads on request and relays their lifecycle events to the framework. prepare
 * registers this same object as the out-loader for both banner types. The loader then calls
 * loadOutAd, which builds a fresh CriteoBannerAd on each call, attaches a listener that maps
 * Criteo events onto the IOutLoaderListener, and starts the request. canHandle and resolveClasses
 * link CriteoBannerAd objects back to this opt by their class.
 */
package flow.frame.ad.opt.criteo;

import android.content.Context;

import com.criteo.Criteo;
import com.criteo.view.CriteoBannerAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

public class CriteoBannerOutOpt extends ViewAdOpt implements IAdHelper.IAdOutLoader {
    public static final String TAG = "CriteoBannerOutOpt";

    /**
     * Both entries share the first number 60 and differ only in the second. prepare registers the
     * same two pairs using new AdType instances rather than this array.
     */
    public static final AdType[] AD_TYPE = new AdType[]{
            new AdType(60, 1),
            new AdType(60, 5)
    };

    public CriteoBannerOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof CriteoBannerAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{CriteoBannerAd.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        loader.addOutAdLoader(new AdType(60, 1), this);
        loader.addOutAdLoader(new AdType(60, 5), this);
    }

    @Override
    public void loadOutAd(Context context, IAdHelper.IOutLoaderListener outCallback, IAdHelper.IAdSource source) {
        FlowLog.d(TAG, "loadOutAd");
        CriteoBannerAd criteoAd = new CriteoBannerAd(context);
        // The ad unit id arrives as a string and is turned into the int this call takes through
        // DataUtil.parseInt. The listener is attached here, before requestAd on the last line
        // starts the request.
        criteoAd.OnCriteoAdInitialization(context, DataUtil.parseInt(source.getAdUnitId()), new Criteo.OnCriteoAdListener() {
            @Override
            public void onAdRequest(Criteo.ADType type) {
                // Only logged: the request has started, but no result is passed on yet.
                FlowLog.d(TAG, "onAdRequest");
            }

            @Override
            public void onAdRequestFiltered(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequestFiltered");
                // Every failure path reports -1, so the listener cannot tell a filtered request
                // from a failed request or a no-ad display.
                outCallback.onException(-1);
            }

            @Override
            public void onAdFetched(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdFetched");
                // A fetch completes the load with the ad; failed, filtered and no-ad callbacks
                // end it with an exception.
                outCallback.onFinish(criteoAd);
            }

            @Override
            public void onAdRequestFailed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequestFailed");
                outCallback.onException(-1);
            }

            @Override
            public void onAdDisplayed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayed");
                // Show, click and close pass the same criteoAd instance that onFinish delivered,
                // so the listener can match them to the loaded ad.
                outCallback.onAdShowed(criteoAd);
            }

            @Override
            public void onAdDisplayNoAd(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayNoAd");
                outCallback.onException(-1);
            }

            @Override
            public void onAdClicked(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClicked");
                outCallback.onAdClicked(criteoAd);
            }

            @Override
            public void onAdClosed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClosed");
                outCallback.onAdClosed(criteoAd);
            }
        });
        criteoAd.requestAd();
    }
}
