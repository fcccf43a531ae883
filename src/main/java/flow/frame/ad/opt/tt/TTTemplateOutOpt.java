/*
 * Requests template express ads for view placements: prepare builds one out loader and registers
 * it, with a filter, for each of the opt's ad types. Each load asks for one ad with the source's
 * unit id and lets an optional callback adjust the slot. It then renders the first ad returned and
 * reports the load as finished only when rendering succeeds. A load error, an empty list or a
 * render failure is reported as an exception, and clicks and shows go to the requester given to
 * prepare.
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

/**
 * 穿山甲模板加载
 */
public class TTTemplateOutOpt extends ViewAdOpt {
    public static final String TAG = "TTTemplateOutOpt";


    public TTTemplateOutOpt() {
        // Without arguments the opt covers AdType(64, 1) alone.
        super(TAG, new AdType(64, 1));
    }

    /**
     * At least one type is expected; each is registered with the same loader in prepare.
     */
    public TTTemplateOutOpt(@Size(min = 1) AdType... adTypes) {
        super(TAG, adTypes);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return TTAdHelper.asNativeExpressAd(adObj) != null;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTNativeExpressAd.class};
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader attacher) {
        IAdHelper.IAdOutLoader outLoader = new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener outLoader, IAdHelper.IAdSource source) {
                // No express view size is set by default, so any size must come from the prepare
                // callback.
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(source.getAdUnitId())
                        .setSupportDeepLink(true)
                        .setSupportDeepLink(true)
                        .setAdCount(1);
                // Runs after the defaults, so the callback can override them; the field is read at
                // each load.
                SimpleCallback.call(mPrepareAdSlot, builder);
                AdSlot adSlot = builder.build();
                TTAdSdk.getAdManager().createAdNative(context)
                        .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtils.d(requester.mTag, "onError: 加载穿山甲模板banner失败，错误码= " + i + "  msg=" + s);
                                outLoader.onException(i);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                                // Only the first ad of the list is used.
                                final TTNativeExpressAd ad = DataUtil.getFirst(list);
                                if (ad == null) {
                                    // Routes the empty case through onError so it is logged and
                                    // reported to the out loader with code -1.
                                    onError(-1, "获取到空的广告列表");
                                    return;
                                }
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int i) {
                                        requester.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onAdShow(View view, int i) {
                                        requester.onAdShowed(ad);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String s, int i) {
                                        LogUtils.d(requester.mTag, "onRenderFail: 渲染失败 s = " + s + " code = " + i + ",判定为加载失败");
                                        // A render failure counts as a load failure, reported with
                                        // the render error code.
                                        outLoader.onException(i);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float v, float v1) {
                                        LogUtils.d(requester.mTag, "onRenderSuccess: 渲染成功" + v1 + ",判定为加载成功");
                                        // Success is reported with the ad only after it has
                                        // rendered, not when the SDK hands it over.
                                        outLoader.onFinish(ad);
                                    }
                                });
                                // render is called after the listener is set, so its outcome
                                // reaches the callbacks above.
                                ad.render();
                            }
                        });
            }
        };
        // One loader instance serves every type; the requester it reports to is the one passed to
        // this prepare call.
        for (AdType adType : mAdTypes) {
            attacher.addFilterType(adType);
            attacher.addOutAdLoader(adType, outLoader);
        }
    }

    @Override
    public void destroy(AdRequester requester, Object adObj) {
        super.destroy(requester, adObj);
        TTAdHelper.destroyNativeExpressAd(adObj);

    }


    private Callback<AdSlot.Builder> mPrepareAdSlot;

    public TTTemplateOutOpt setPrepareAdSlot(Callback<AdSlot.Builder> prepareCallback) {
        mPrepareAdSlot = prepareCallback;
        return this;
    }

}
