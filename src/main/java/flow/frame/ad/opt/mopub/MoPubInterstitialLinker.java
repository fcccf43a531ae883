/*
 * Turns MoPub interstitial callbacks into OutAdLinker events. Load success, load failure (always
 * reported as code 1), shown, clicked and dismissed each forward to the matching invoke method.
 * MoPubInterstitialOutOpt binds the single shared INSTANCE to each interstitial with attach, then
 * registers it as that interstitial's listener.
 */
package flow.frame.ad.opt.mopub;

import android.app.Application;

import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidActivity;

import flow.frame.Frame;
import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

/**
 * @decs: 插屏广告回调
 */
public class MoPubInterstitialLinker extends OutAdLinker implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Shared by every load in MoPubInterstitialOutOpt. Building it at class initialization runs
     * the close-callback setup once and reads Frame's context at that moment.
     */
    public final static MoPubInterstitialLinker INSTANCE = new MoPubInterstitialLinker();

    private final static String TAG = "MoPubInterstitialLinker";

    public MoPubInterstitialLinker() {
        super(TAG);
        Application app = ContextUtil.getApplication(Frame.getInstance().getContext());
        // Each activity class is patched in its own try block, so a failure for MoPubActivity
        // still lets MraidActivity be handled. Errors are only printed.
        try {
            fixCloseCallback(TAG, app, MoPubActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            fixCloseCallback(TAG, app, MraidActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        FlowLog.d(TAG, "onInterstitialLoaded(), interstitial = " + interstitial);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        FlowLog.d(mTag, "onInterstitialFailed(), interstitial = " + interstitial + ", errCode:" + errorCode);
        // The MoPub error code is only logged; the framework always receives failure code 1.
        invokeOutLoadFailed(1);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialShown(), interstitial = " + interstitial);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialClicked(), interstitial = " + interstitial);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        FlowLog.d(mTag, "onInterstitialDismissed(), interstitial = " + interstitial);
        invokeOutLoaderOnAdClosed();
    }
}
