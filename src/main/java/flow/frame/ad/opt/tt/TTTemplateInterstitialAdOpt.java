/*
 * Adapts an already loaded template interstitial ad to the app's interstitial flow. prepare hands
 * the loader an ad slot config, and onLoaded wires click and show events to the requester and
 * starts rendering. show displays the ad as a dialog on the given activity. It reads the ad
 * object's own fields by reflection twice: first to detach its express view from any earlier
 * parent, and after the show call to find the dialog whose dismissal is reported as the ad
 * closing.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

import java.lang.reflect.Field;

/**
 * 穿山甲模板广告优化项
 */
public class TTTemplateInterstitialAdOpt extends InterstitialAdOpt {
    public static final String TAG = "TTTemplateInterstitialAdOpt";
    private final static AdType AD_TYPE = new AdType(64, 2);

    public TTTemplateInterstitialAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        // An object is handled only when TTAdHelper.asNativeExpressAd can turn it into a
        // TTNativeExpressAd; onLoaded and show depend on that conversion succeeding.
        return TTAdHelper.asNativeExpressAd(adObj) != null;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTInteractionAd.class};
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader attacher) {
        final Context context = requester.getContext();
        // Example: widthPixels 1080 at density 3.0 gives an accepted express width of 1080 / 3.0 =
        // 360.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Height 0 leaves the express view height to the ad SDK; only the width is fixed, to the
        // full screen width in dp.
        AdSlot addSlot = new AdSlot.Builder()
                .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .build();
        // No code id is put on this slot; it carries only sizes and flags to the loader through
        // TTAdCfg.
        TTAdCfg ttAdCfg = new TTAdCfg(addSlot);
        ttAdCfg.setUseInterstitialAdExpress(true);
        attacher.setTTAdCfg(ttAdCfg);
    }

    @Override
    public void onLoaded(final AdRequester requester, LoadedAd ad) {
        super.onLoaded(requester, ad);
        ad.setLabel("ad_label.is_dialog", true);
        // Assumes ad.adObj passed canHandle: a null conversion would throw at the listener call
        // below.
        final TTNativeExpressAd ttNativeExpressAd = TTAdHelper.asNativeExpressAd(ad.adObj);
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                requester.onAdClicked(ttNativeExpressAd);
            }

            @Override
            public void onAdShow(View view, int i) {
                requester.onAdShowed(ttNativeExpressAd);
            }

            // Render results are ignored, so a failed render is never reported to the requester
            // from here.
            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });
        // The listener is installed before render, so click and show events from this ad reach the
        // requester.
        ttNativeExpressAd.render();
    }

    @Override
    public void show(final AdRequester requester, Activity activity, Context context, Object adObj) {
        final TTNativeExpressAd ttNativeExpressAd = TTAdHelper.asNativeExpressAd(adObj);
        //先把模板视图从已有的父布局中移除
        reflectRemoveView(ttNativeExpressAd);
        ttNativeExpressAd.showInteractionExpressAd(activity);
        // The dialog is looked up only after showInteractionExpressAd has run; if no Dialog field
        // is found or it holds null, no close event is sent.
        Dialog dialog = reflectDialog(ttNativeExpressAd);
        if (dialog != null) {
            // A Dialog keeps a single dismiss listener, so this replaces any listener already set
            // on it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    requester.onAdClosed(ttNativeExpressAd);
                }
            });
        }
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        TTAdHelper.destroyNativeExpressAd(adObj);
    }


    /**
     * Scans only fields declared on the ad's runtime class, not its superclasses, and stops at the
     * first Dialog-typed field: its value is returned even if null, and an access failure ends the
     * search with null.
     */
    private Dialog reflectDialog(TTNativeExpressAd ttNativeExpressAd) {
        Field[] fields = ttNativeExpressAd.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Dialog.class.isAssignableFrom(field.getType())) {
                FlowLog.d(TAG, "close: 检测到 Dialog 对象");
                try {
                    field.setAccessible(true);
                    Dialog dialog = (Dialog) field.get(ttNativeExpressAd);
                    return dialog;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Unlike reflectDialog, visits every NativeExpressView-typed field and detaches each view that
     * has a parent, since Android refuses to add a view that already has a parent.
     */
    private void reflectRemoveView(TTNativeExpressAd ttNativeExpressAd) {
        Field[] fields = ttNativeExpressAd.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (NativeExpressView.class.isAssignableFrom(field.getType())) {
                FlowLog.d(TAG, "reflectRemoveView: 检测到NativeExpressView");
                try {
                    field.setAccessible(true);
                    NativeExpressView view = (NativeExpressView) field.get(ttNativeExpressAd);
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        FlowLog.d(TAG, "reflectRemoveView: NativeExpressView存在父布局，现从父布局中移除");
                        parent.removeView(view);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
