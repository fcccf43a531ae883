/*
 * Collects ad-request settings and turns them into one request to the ad SDK. Callers set the ad
 * id, the supported ad types, optional filters, per-network configs and external loaders, then
 * call load. load copies every value that was set into an AdSdkParamsBuilder and hands it to
 * AdSdkApi.loadAdBean. SDK results come back through AdSdkListenerImpl on the main thread. When
 * external loaders are registered, the SDK may call back into an OuterAdLoader, which picks the
 * loader whose source and style match the ad source the SDK chose and runs it on the UI thread.
 */
package flow.frame.lib;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.requester.AdRequester;
import flow.frame.async.Threads;
import flow.frame.lib.IAdHelper.IAdListener;
import flow.frame.lib.IAdHelper.IAdLoader;
import flow.frame.lib.IAdHelper.IAdOutLoader;
import flow.frame.lib.IAdHelper.ICacheAdOutLoader;
import flow.frame.lib.IAdHelper.ICacheAdOutLoaderListener;
import flow.frame.lib.IAdHelper.IOutLoaderListener;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoader implements IAdLoader {
    /**
     * Default for mOutLoaderTimeout, reported to the SDK through getTimeOut unless
     * setOutLoaderTimeout replaces it.
     */
    private static final long DEF_OUTER_AD_LOADER_TIME_OUT = 5000;
    public static final String TAG = AdHelper.TAG + "_AdLoader";
    private final Context mContext;
    private final Env mEnv;
    /**
     * Must be set before load, which iterates it without a null check.
     */
    private AdType[] mAdTypes;
    private int mAdId;
    /**
     * External loaders keyed by calcKey of source and style; created lazily, so it stays null
     * until the first addOutAdLoader.
     */
    private Map<String, IAdOutLoader> mAdOutLoaders;
    private String mApplovinPlacement;
    private String mMonetAppId;
    private ViewBinder mViewBinder;
    private TTAdCfg mTTAdCfg;
    private GDTAdCfg mGDTAdCfg;
    private long mOutLoaderTimeout = DEF_OUTER_AD_LOADER_TIME_OUT;
    /**
     * Created on the first addFilterType and sent to the SDK only when it is non-empty.
     */
    private List<AdSet.AdType> mFilterAdTypes;
    private ICacheAdOutLoaderListener mCacheAdOutLoaderListener;

    public Context getContext() {
        return mContext;
    }

    public Env getEnv() {
        return mEnv;
    }

    public AdLoader(Context context, Env env) {
        mContext = context;
        mEnv = env;
    }

    @Override
    public void setAdTypes(AdType... adTypes) {
        mAdTypes = adTypes;
    }

    @Override
    public void setAdId(int adId) {
        mAdId = adId;
    }

    @Override
    public void addFilterType(AdType filterAdType) {
        if (mFilterAdTypes == null) {
            mFilterAdTypes = new ArrayList<>();
        }
        // Duplicates are not removed, so adding the same type twice puts it in the filter set
        // twice.
        mFilterAdTypes.add(new AdSet.AdType(filterAdType.mSource, filterAdType.mStyle));
    }

    @Override
    public void setMopubViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public void setApplovinPlacement(String applovinPlacement) {
        mApplovinPlacement = applovinPlacement;
    }

    @Override
    public void setMonetAppId(String appId) {
        mMonetAppId = appId;
    }

    @Override
    public void setTTAdCfg(TTAdCfg ttAdCfg) {
        mTTAdCfg = ttAdCfg;
    }

    @Override
    public TTAdCfg getTTAdCfg() {
        return mTTAdCfg;
    }

    @Override
    public void setGDTAdCfg(GDTAdCfg gdtAdCfg) {
        mGDTAdCfg = gdtAdCfg;
    }

    /**
     * Copies the framework's GDT settings into the SDK's config type; load calls it only when a
     * config was set.
     */
    private GdtAdCfg asGdtAdCfg(GDTAdCfg gdtAdCfg) {
        GdtAdCfg gdtAdCfg1 = new GdtAdCfg();
        gdtAdCfg1.setInfoFlowAdCfg(
                gdtAdCfg.getPageNumber(), gdtAdCfg.getChannel(), gdtAdCfg.isManualOperation());
        gdtAdCfg1.setUseNativeAdExpress(gdtAdCfg.isUseNativeAdExpress());
        return gdtAdCfg1;
    }

    private TouTiaoAdCfg asTTAdCfg(TTAdCfg ttAdCfg) {
        TouTiaoAdCfg touTiaoAdCfg = new TouTiaoAdCfg(ttAdCfg.adSlot);
        touTiaoAdCfg.setUseBannerAdExpress(ttAdCfg.isUseBannerAdExpress());
        touTiaoAdCfg.setUseInterstitialAdExpress(ttAdCfg.isUseInterstitialAdExpress());
        return touTiaoAdCfg;
    }

    @Override
    public void setOutLoaderTimeout(long timeout) {
        mOutLoaderTimeout = timeout;
    }

    @Override
    public void setCacheAdOutLoaderListener(ICacheAdOutLoaderListener listener) {
        mCacheAdOutLoaderListener = listener;
    }

    private static final String SPLIT = "_";

    /**
     * Joins the two ints with an underscore, so source 2 and style 5 give "2_5"; addOutAdLoader
     * and the outer loader lookup both build keys this way, which is what lets them match.
     */
    private String calcKey(int type1, int type2) {
        StringBuilder sb = new StringBuilder();
        sb.append(type1).append(SPLIT).append(type2);
        return sb.toString();
    }

    @Override
    public void addOutAdLoader(AdType adType, IAdOutLoader adOutLoader) {
        if (mAdOutLoaders == null) {
            mAdOutLoaders = new HashMap<>();
        }
        String key = calcKey(adType.mSource, adType.mStyle);
        // A second loader for the same source and style replaces the first.
        mAdOutLoaders.put(key, adOutLoader);
    }

    @Override
    public void load(IAdListener iAdListener) {
        String buyChannel = mEnv.getClientBuychannel();
        // The day count is computed again on each load, then narrowed to int for the builder.
        long cDays = AdHelper.getInstance().calculateCDays(mContext, mEnv);
        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(
                mContext, mAdId, null, new AdSdkListenerImpl(iAdListener));
        builder.buyuserchannel(buyChannel)
                .cdays((int) cDays);
        builder.userFrom(mEnv.getUserFrom());

        //------------ S2S 相关配置 ------------

        if (mApplovinPlacement != null) {
            AdSdkRequestHeader.S2SParams s2SParams = new AdSdkRequestHeader.S2SParams();
            s2SParams.mApplovinPlacement = mApplovinPlacement;
            builder.s2SParams(s2SParams);
        }
        if (mMonetAppId != null) {
            builder.appMonetApplicationId(mMonetAppId);
        }

        //-------- MoPub SDK -----------

        if (mViewBinder != null) {
            MoPubStaticNativeAdRenderer moPubRender = new MoPubStaticNativeAdRenderer(mViewBinder);
            MoPubAdConfig moPubAdConfig = new MoPubAdConfig();
            moPubAdConfig.moPubNativeConfig(new MoPubNativeConfig(moPubRender, null));
            builder.moPubAdConfig(moPubAdConfig);
        }

        if (mTTAdCfg != null) {
            TouTiaoAdCfg touTiaoAdCfg = asTTAdCfg(mTTAdCfg);
            builder.touTiaoAdCfg(touTiaoAdCfg);
        }

        if (mGDTAdCfg != null) {
            GdtAdCfg gdtAdCfg = asGdtAdCfg(mGDTAdCfg);
            builder.gdtAdCfg(gdtAdCfg);
        }

        AdSet.Builder builder3 = new AdSet.Builder();
        // Every configured type becomes a supported type; an empty array gives an empty set.
        for (AdType adType : mAdTypes) {
            builder3.add(new AdSet.AdType(adType.mSource, adType.mStyle));
        }
        builder.supportAdTypeArray(builder3.build());

        if (!DataUtil.isEmpty(mFilterAdTypes)) {
            AdSet.Builder adSetBuilder = new AdSet.Builder();
            for (AdSet.AdType item : mFilterAdTypes) {
                adSetBuilder.add(item);
            }
            builder.filterAdSourceArray(adSetBuilder.build());
        }

        // Only an AdRequester listener supplies a state to check and its own log tag; other
        // listeners use this class's tag and skip the state check.
        final AdRequester requester = iAdListener instanceof AdRequester ? (AdRequester) iAdListener : null;
        final String tag = requester != null ? requester.mTag : TAG;

        if (mAdOutLoaders != null && mAdOutLoaders.size() > 0) {
            // The same map object is captured, so loaders added after load are still visible when
            // the SDK calls loadAd.
            final Map<String, IAdOutLoader> outLoaders = mAdOutLoaders;
            builder.outerAdLoader(new OuterAdLoader() {
                @Override
                public void loadAd(OuterAdLoader.OuterSdkAdSourceListener outSdkAdSourceListener) {
                    FlowLog.v(tag, "loadAd: 开始检查 outLoad，timeOut=" + getTimeOut());
                    // A requester that has left its loading state gets no external load, so a late
                    // SDK callback does not start one.
                    if (requester != null && !requester.isLoading()) {
                        FlowLog.d(tag, "loadAd: 当前的Requester状态为 ",
                                requester.getStateTag(), "，不符合加载条件，不触发加载");
                        return;
                    }
                    BaseModuleDataItemBean adSourceInfo = getAdSourceInfo();
                    if (adSourceInfo == null || outSdkAdSourceListener == null) {
                        FlowLog.v(tag, "loadAd: 部分参数为null，终止外部加载");
                        return;
                    }
                    final int adSourceType = adSourceInfo.getAdvDataSource();
                    final int onlineAdvType = adSourceInfo.getOnlineAdvType();

                    // The SDK's chosen data source and online ad type form the key; with no
                    // matching loader, nothing is loaded from here.
                    String key = AdLoader.this.calcKey(adSourceType, onlineAdvType);
                    final IAdOutLoader iAdOutLoader = outLoaders.get(key);
                    if (iAdOutLoader == null) {
                        FlowLog.v(tag, "loadAd: 无法获取到对应的外部加载器，AdSourceType_type:", key);
                        return;
                    }
                    final AdSource source = new AdSource(adSourceInfo);
                    FlowLog.v(tag, "loadAd: AdSource", source, " 对应的广告 key= ", key);
                    // An empty unit id stops the load before any loader runs.
                    if (TextUtils.isEmpty(source.getAdUnitId())) {
                        FlowLog.v(tag, "loadAd: 外部加载所需的广告单元id为空，终止外部加载");
                        return;
                    }
                    final IOutLoaderListener resultListener = new OutLoaderListener(outSdkAdSourceListener, source, iAdListener);
                    // Loaders start on the UI thread, and the cache check runs right after
                    // loadOutAd returns, so it reports the cache state at that moment.
                    Threads.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iAdOutLoader.loadOutAd(AdLoader.this.mContext, resultListener, source);
                            boolean alreadyCached = false;
                            if (iAdOutLoader instanceof ICacheAdOutLoader) {
                                alreadyCached = ((ICacheAdOutLoader) iAdOutLoader).isAlreadyCached();
                            }
                            // The cache listener is read when the Runnable runs, so the most
                            // recently set one is told, and the requester it receives may be null.
                            if (AdLoader.this.mCacheAdOutLoaderListener != null) {
                                AdLoader.this.mCacheAdOutLoaderListener.onCacheAdOutLoaded(
                                        requester, adSourceType, onlineAdvType, alreadyCached);
                            }
                        }
                    });
                }

                @Override
                public long getTimeOut() {
                    // Read on each call, so a later setOutLoaderTimeout still applies to this
                    // request.
                    return AdLoader.this.mOutLoaderTimeout;
                }
            });
        }

        // Settings changed after this call do not reach this request, except the timeout, cache
        // listener and loader map, which are read later.
        AdSdkApi.loadAdBean(builder.build());
    }

}
