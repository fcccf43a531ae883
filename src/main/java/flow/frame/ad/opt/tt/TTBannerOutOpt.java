/*
 * Loads express banner ads through the bytedance open ad SDK and hands them to the ad framework as
 * out-loaded ads. prepare() registers one shared out loader for every configured AdType. That
 * loader builds an AdSlot, lets the optional mPrepareAdSlot callback adjust it, loads one ad, and
 * reports success only after the ad renders. Clicks and shows go straight to the requester, while
 * load and render results go to the out loader listener. destroy() releases the SDK ads held in
 * the ad object.
 */
package flow.frame.ad.opt.tt;

import android.content.Context;
import android.support.annotation.Size;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.List;

public class TTBannerOutOpt extends ViewAdOpt {
    private static final String TAG = "TTBannerOutOpt";
    /**
     * Optional hook set through setPrepareAdSlot. It receives the builder after the defaults are
     * applied, so any value it sets overrides them.
     */
    private Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTBannerOutOpt() {
        // The default constructor handles one fixed AdType, while the varargs form lets one
        // instance serve several.
        super(TAG, new AdType(64, 1));
    }

    public TTBannerOutOpt(@Size(min = 1) AdType... adTypes) {
        super(TAG, adTypes);
    }

    @Override
    public boolean canHandle(Object adObj) {
        // Accepts a single express ad, or a list whose first element is one.
        return TTAdHelper.asNativeExpressAd(adObj) != null;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTNativeExpressAd.class};
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        IAdHelper.IAdOutLoader outLoader = new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener outCallback, IAdHelper.IAdSource adSource) {
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(adSource.getAdUnitId())
                        .setNativeAdType(1)
                        .setSupportDeepLink(true)
                        .setAdCount(1);
                // Runs after the defaults and before build(), so the callback can replace the code
                // id, the ad count or other fields for this load.
                SimpleCallback.call(mPrepareAdSlot, builder);
                AdSlot slot = builder.build();
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
                adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d(requester.mTag, "onError: 加载穿山甲模板banner失败，错误码= " + code + "  msg=" + message);
                        outCallback.onException(code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad is used, which matches the ad count of one requested
                        // above.
                        final TTNativeExpressAd ad = DataUtil.getFirst(list);
                        if (ad == null) {
                            // When no ad comes out of the list, the failure goes through this
                            // listener's own onError, so it is logged and reported with code -1.
                            onError(-1, "获取到空的广告列表");
                            return;
                        }
                        // 设置轮播间隔30s
                        ad.setSlideIntervalTime(30 * 1000);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                requester.onAdClicked(ad);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                requester.onAdShowed(ad);
                            }

                            @Override
                            public void onRenderFail(View view, String s, int code) {
                                LogUtils.d(requester.mTag, "onRenderFail: 渲染失败 s = " + s + " code = " + code + ",判定为加载失败");
                                outCallback.onException(code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LogUtils.d(requester.mTag, "onRenderSuccess: 渲染成功" + height + ",判定为加载成功");
                                outCallback.onFinish(ad);
                            }
                        });
                        // The interaction listener is set before render(), because render()
                        // reports its result through that listener's render callbacks.
                        ad.render();
                    }
                });
            }
        };
        // Every AdType gets the same loader instance, so all of them share one slot setup and the
        // same mPrepareAdSlot hook.
        for (AdType type : mAdTypes) {
            loader.addFilterType(type);
            loader.addOutAdLoader(type, outLoader);
        }
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // The base cleanup runs first, then every express ad in the object is destroyed, whether
        // it is a single ad or a list.
        super.destroy(requester, adObj);
        TTAdHelper.destroyNativeExpressAd(adObj);
    }

    /**
     * Returns this so calls can be chained. The callback is read inside each load, so it only
     * applies to loads that start after it is set.
     */
    public TTBannerOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> callback) {
        mPrepareAdSlot = callback;
        return this;
    }
}
