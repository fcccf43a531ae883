/*
 * Translates GDT unified interstitial listener callbacks into the OutAdLinker invoke methods. Load
 * success, load failure, open, click and close are forwarded, while exposure and leaving the app
 * are only logged. GDTInterstitialOutOpt creates a new instance for each load, attaches the
 * caller's listener and then sets the ad object on it.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

public class GDTInterstitialLinker extends OutAdLinker implements UnifiedInterstitialADListener {
    public static final String TAG = "GDTInterstitialLinker";

    public GDTInterstitialLinker() {
        super(TAG);
    }

    //广告加载成功
    @Override
    public void onADReceive() {
        FlowLog.d(TAG, "onADReceive: ");
        invokeOutLoadSuccess(false);
    }

    //广告加载失败
    @Override
    public void onNoAD(AdError adError) {
        int code = adError.getErrorCode();
        FlowLog.d(TAG, "onNoAD: code=" + code + " , msg=" + adError.getErrorMsg());
        // The SDK's own error code is passed on rather than a fixed value, so the framework sees
        // the GDT reason for the failure.
        invokeOutLoadFailed(code);
    }

    //插屏广告打开
    @Override
    public void onADOpened() {
        FlowLog.d(TAG, "onADOpened: ");
        // Showing is reported when the ad opens, not on exposure, which is only logged.
        invokeOutLoaderOnAdShowed();
    }

    //广告曝光
    @Override
    public void onADExposure() {
        FlowLog.d(TAG, "onADExposure: ");
    }

    //广告点击
    @Override
    public void onADClicked() {
        FlowLog.d(TAG, "onADClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    //点击后将离开当前应用，不处理
    @Override
    public void onADLeftApplication() {
        FlowLog.d(TAG, "onADLeftApplication: ");
    }

    //插屏广告关闭
    @Override
    public void onADClosed() {
        FlowLog.d(TAG, "onADClosed: ");
        invokeOutLoaderOnAdClosed();
    }
}
