/*
 * Splash requester that reports shows upstream and places the loaded ad into the caller's
 * container through its SplashAdOpt.
 */
package flow.frame.ad.requester;

import android.content.Context;
import android.view.ViewGroup;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.SplashAdOpt;
import flow.frame.lib.Env;

public class SplashAdRequester extends AdRequester {

    public SplashAdRequester(String tag, Context context, Env env, int loadTimes, AbsAdOpt... opts) {
        super(tag, context, env, loadTimes, opts);
    }

    @Override
    public void onAdShowed(Object adObject) {
        super.onAdShowed(adObject);
        uploadAdShow();
    }

    /**
     * Returns false when nothing is loaded, otherwise the opt's result; the loaded opt must be a
     * SplashAdOpt, or the cast throws.
     */
    public boolean fillContainer(ViewGroup container) {
        boolean success = false;
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            SplashAdOpt opt = (SplashAdOpt) loadedAd.opt;
            success = opt.fillContainer(container, loadedAd.adObj);
        }
        return success;
    }
}
