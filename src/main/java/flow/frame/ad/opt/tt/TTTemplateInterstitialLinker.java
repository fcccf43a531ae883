/*
 * Bridges the ad SDK's express-ad load and interaction callbacks to the OutAdLinker base. A load
 * error or an unusable result is reported as a load failure; a loaded ad is stored and reported as
 * a success. Later click and show events are passed on to the out loader, while render results are
 * only logged.
 */
package flow.frame.ad.opt.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.ad.opt.OutAdLinker;
import flow.frame.util.FlowLog;

import java.util.List;

/**
 * 穿山甲模板广告加载链接器
 */
public class TTTemplateInterstitialLinker extends OutAdLinker implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    public static final String TAG = "TTTemplateInterstitialLinker";

    public TTTemplateInterstitialLinker() {
        super(TAG);
    }

    @Override
    public void onError(int code, String message) {
        FlowLog.d(mTag, "onError: code=", code, "   msg:", message);
        // The SDK error code is passed on unchanged as the failure code.
        invokeOutLoadFailed(code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        FlowLog.d(mTag, "onNativeExpressAdLoad: ", list);
        TTNativeExpressAd expressAd = TTAdHelper.asNativeExpressAd(list);
        if (expressAd == null) {
            // When no ad can be taken from the list, failure is reported with code -1 instead of
            // an SDK code.
            invokeOutLoadFailed(-1);
            return;
        }
        // The ad is stored and given this linker as its listener before success is reported.
        setOutAdObj(expressAd);
        expressAd.setExpressInteractionListener(this);
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdClicked(View view, int i) {
        FlowLog.d(TAG, "onAdClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdShow(View view, int i) {
        FlowLog.d(TAG, "onAdShow: ");
        invokeOutLoaderOnAdShowed();
    }

    /**
     * Rendering does not change the load result; success was already reported when the ad loaded.
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        FlowLog.d(TAG, "onRenderFail: ");
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        FlowLog.d(TAG, "onRenderSuccess: ");
    }
}
