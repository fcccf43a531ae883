/*
 * Loads and shows template interstitial ads through the ad SDK: prepare registers AD_TYPE as a
 * filter type with an out loader. That loader builds an ad slot from the source's unit id and
 * starts an interaction express load, and a TTTemplateInterstitialLinker forwards the result to
 * the framework's out-loader listener. Once loaded, onLoaded marks the ad as a dialog ad and
 * renders it, and show presents it as a dialog and reports its dismissal as closing. A callback
 * set through setPrepareAdSlot can adjust each slot before it is built.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.opt.SimpleCacheAdOutLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.lang.reflect.Field;

/**
 * 穿山甲模板广告优化项
 */
public class TTTemplateInterstitialOutOpt extends InterstitialAdOpt {
    public static final String TAG = "TTTemplateInterstitialOutOpt";
    private final static AdType AD_TYPE = new AdType(64, 2);


    public TTTemplateInterstitialOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        // Handled only when TTAdHelper.asNativeExpressAd converts the object; onLoaded and show
        // assume this.
        return TTAdHelper.asNativeExpressAd(adObj) != null;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTInteractionAd.class};
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader attacher) {
        // Both registrations use the same AD_TYPE, pairing the filter type with this loader.
        attacher.addFilterType(AD_TYPE);
        attacher.addOutAdLoader(AD_TYPE, new SimpleCacheAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener outLoader, IAdHelper.IAdSource source) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                LogUtils.d(TAG, "loadOutAd: metrics.widthPixels = " + metrics.widthPixels);
                // Example: widthPixels 1080 at density 2.75 gives 1080 / 2.75 ≈ 392.7 accepted
                // width; height stays 0.
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(source.getAdUnitId())
                        .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0)
                        .setAdCount(1)
                        .setImageAcceptedSize(640, 320)
                        .setSupportDeepLink(true);
                // The callback runs after the defaults are applied, so anything it sets overrides
                // them; the field is read on each load, so setting it after prepare still affects
                // later loads.
                SimpleCallback.call(mPrepareAdSlot, builder);
                AdSlot addSlot = builder.build();
                // A new linker per load keeps each request's result and listener apart; it is
                // attached to this load's listener before the request starts.
                TTTemplateInterstitialLinker linker = new TTTemplateInterstitialLinker();
                linker.attach(null, outLoader);
                TTAdSdk.getAdManager().createAdNative(context)
                        .loadInteractionExpressAd(addSlot, linker);
            }
        });
    }

    @Override
    public void onLoaded(final AdRequester requester, LoadedAd ad) {
        super.onLoaded(requester, ad);
        ad.setLabel("ad_label.is_dialog", true);
        // No interaction listener is set here: the linker made itself the listener on load, so
        // clicks and shows go to the out loader, not the requester.
        TTAdHelper.asNativeExpressAd(ad.adObj).render();
    }

    @Override
    public void show(final AdRequester requester, Activity activity, Context context, Object adObj) {
        final TTNativeExpressAd ttNativeExpressAd = TTAdHelper.asNativeExpressAd(adObj);
        //先把模板视图从已有的父布局中移除
        reflectRemoveView(ttNativeExpressAd);
        ttNativeExpressAd.showInteractionExpressAd(activity);
        // Read after the show call; with no Dialog field or a null value, no close is reported.
        Dialog dialog = reflectDialog(ttNativeExpressAd);
        if (dialog != null) {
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
     * Checks only the first Dialog-typed field declared on the runtime class and returns its value
     * even when null; an access failure returns null.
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
     * Detaches every NativeExpressView-typed field's view that currently has a parent.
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

    /**
     * Null until setPrepareAdSlot is called; afterwards each load passes its slot builder to it.
     */
    private Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTTemplateInterstitialOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareCallback) {
        mPrepareAdSlot = prepareCallback;
        return this;
    }
}
