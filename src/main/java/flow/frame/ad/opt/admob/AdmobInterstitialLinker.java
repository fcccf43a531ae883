/*
 * Adapts AdMob's AdListener callbacks for one interstitial onto OutAdLinker. Load failure and load
 * success settle the result once, open reports shown, close reports closed once, and both leaving
 * the app and clicking report a click. Each linker owns a single listener instance, which callers
 * hand to the ad through asAdmobListener.
 */
package flow.frame.ad.opt.admob;

import com.google.android.gms.ads.AdListener;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

public class AdmobInterstitialLinker extends OutAdLinker {

    private final AdmobListener admobListener = new AdmobListener();

    public AdmobInterstitialLinker(String tag) {
        super(tag);
    }

    public AdmobListener asAdmobListener() {
        return admobListener;
    }

    /**
     * A non-static inner class, so its callbacks can reach the outer linker's invoke methods and
     * tag; the private constructor limits creation to the enclosing class.
     */
    class AdmobListener extends AdListener{
        private AdmobListener() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            FlowLog.d(mTag, "onAdFailedToLoad: "+errorCode);
            invokeOutLoadFailed(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            FlowLog.d(mTag, "onAdLoaded: ");
            invokeOutLoadSuccess(false);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            FlowLog.d(mTag, "onAdClosed: ");
            invokeOutLoaderOnAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            FlowLog.d(mTag, "onAdLeftApplication: ");
            invokeOutLoaderOnAdClicked();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            FlowLog.d(mTag, "onAdOpened: ");
            invokeOutLoaderOnAdShowed();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            FlowLog.d(mTag, "onAdClicked: ");
            invokeOutLoaderOnAdClicked();
        }

        /**
         * Impressions are passed only to the superclass and are not reported to the loader
         * callback.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    }
}
