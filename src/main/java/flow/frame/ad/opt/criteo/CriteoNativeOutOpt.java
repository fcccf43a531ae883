/*
 * Loads Criteo native ads through the framework's out-loader path for a single ad type. prepare
 * adds that type as a filter type and also binds this object as its out-loader. loadOutAd creates
 * a CriteoNativeAd whose constructor takes the listener, then requests the ad. Listener events go
 * to the IOutLoaderListener: success, show, click and close carry the ad object, and every failure
 * carries -1.
 */
package flow.frame.ad.opt.criteo;

import android.content.Context;

import com.criteo.Criteo;
import com.criteo.view.CriteoNativeAd;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

public class CriteoNativeOutOpt extends ViewAdOpt implements IAdHelper.IAdOutLoader {
    public static final String TAG = "CriteoNativeOutOpt";

    private static final AdType AD_TYPE = new AdType(60, 3);

    public CriteoNativeOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof CriteoNativeAd;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{CriteoNativeAd.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        // The type is both added as a filter type and bound to this out-loader, whereas the banner
        // types are only bound.
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, this);
    }

    @Override
    public void loadOutAd(Context context, IAdHelper.IOutLoaderListener outCallback, IAdHelper.IAdSource source) {
        FlowLog.d(TAG, "loadOutAd");
        // A one-slot array holds the ad so the anonymous listener, which is created inside the
        // constructor call, can refer to the object being built. The slot is filled only after the
        // constructor returns.
        final CriteoNativeAd[] adArray = new CriteoNativeAd[1];
        adArray[0] = new CriteoNativeAd(context, DataUtil.parseInt(source.getAdUnitId()), new Criteo.OnCriteoAdListener() {
            @Override
            public void onAdRequest(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequest");
            }

            @Override
            public void onAdRequestFiltered(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdRequestFiltered");
                outCallback.onException(-1);
            }

            @Override
            public void onAdFetched(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdFetched");
                // The length check is always true for this one-slot array. What gets sent is
                // whatever the slot holds when the event fires.
                if (adArray.length > 0) outCallback.onFinish(adArray[0]);
            }


            @Override
            public void onAdRequestFailed(Criteo.ADType type) {
                // Failure reports an exception, so outCallback is not left waiting.
                FlowLog.d(TAG, "onAdRequestFailed");
                outCallback.onException(-1);
            }

            @Override
            public void onAdDisplayed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayed");
                if (adArray.length > 0) outCallback.onAdShowed(adArray[0]);
            }

            @Override
            public void onAdDisplayNoAd(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdDisplayNoAd");
                outCallback.onException(-1);
            }

            @Override
            public void onAdClicked(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClicked");
                if (adArray.length > 0) outCallback.onAdClicked(adArray[0]);
            }

            @Override
            public void onAdClosed(Criteo.ADType type) {
                FlowLog.d(TAG, "onAdClosed");
                if (adArray.length > 0) outCallback.onAdClosed(adArray[0]);
            }
        });
        // The request starts only after the slot is filled, so callbacks caused by it see the ad
        // object.
        adArray[0].requestAd();
    }
}
