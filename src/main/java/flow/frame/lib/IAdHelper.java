/*
 * Contracts for the ad layer: a helper that sets up the SDK and reports clicks and shows, a loader
 * that collects settings and starts a request, and the callbacks that carry results back. AdLoader
 * implements IAdLoader, AdSdkListenerImpl feeds IAdListener, and AdSource implements IAdSource.
 */
package flow.frame.lib;

import android.content.Context;
import android.support.annotation.Nullable;

import com.mopub.nativeads.ViewBinder;

import flow.frame.ad.AdType;
import flow.frame.ad.GDTAdCfg;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.requester.AdRequester;

import java.util.List;

public interface IAdHelper {

    void setTestServer(boolean test);

    long calculateCDays(Context context, Env env);

    void autoInit(Context context, Env env);

    void uploadAdClick(Context context, IAdItem adItem);

    void uploadAdShow(Context context, IAdItem adItem);

    void requestAdData(Context context, Env env, List<Integer> adModuleIds);

    IAdLoader newAdLoader(Context context, Env env);

    /**
     * Reports the outcome of one external load, handing over the network's own ad object as raw.
     */
    interface IOutLoaderListener {

        void onFinish(Object raw);

        void onException(int errorCode);

        void onAdClicked(Object raw);

        void onAdShowed(Object raw);

        void onAdVideoPlayFinish(Object raw);

        void onAdClosed(Object raw);

    }

    interface IAdSource {

        Object getRaw();

        /**
         * init id,init id 不一定是 ad unit id
         */
        @Nullable
        String getSourceInitId();

        String getAdUnitId();

    }

    /**
     * AdLoader calls implementations on the UI thread, once the SDK picks a source whose data
     * source and type match the key the loader was registered under.
     */
    interface IAdOutLoader {
        /**
         * 拉取广告
         */
        void loadOutAd(Context context, IOutLoaderListener listener, IAdSource adSource);

    }

    interface IAdListener {
        /**
         * AdSdkListenerImpl passes the SDK's success flag as the first argument.
         */
        void onAdInfoFinish(boolean isCallbackThread, IAdItem adData);

        void onAdImageFinish(IAdItem adData);

        void onVideoPlayFinish(Object adObject);

        void onAdFail(int resultCode);

        void onAdShowed(Object adObject);

        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);

    }

    interface ICacheAdOutLoaderListener {
        /**
         * 这个不是OuterLoadAd的回调，不是程序反馈中的各种Listener
         */
        void onCacheAdOutLoaded(AdRequester adRequester, int adSourceType, int typeId, boolean alreadyCached);
    }

    /**
     * The setters only store values and load reads them; setAdTypes must be called before load,
     * because load needs the types.
     */
    interface IAdLoader {

        void setAdTypes(AdType... adTypes);

        void setAdId(int adId);

        void addFilterType(AdType filterAdType);

        void setMopubViewBinder(ViewBinder viewBinder);

        void setApplovinPlacement(String applovinPlacement);

        void setMonetAppId(String appId);

        void setTTAdCfg(TTAdCfg ttAdCfg);

        TTAdCfg getTTAdCfg();

        void setGDTAdCfg(GDTAdCfg gdtAdCfg);

        void setOutLoaderTimeout(long timeout);

        void addOutAdLoader(AdType adType, IAdOutLoader adOutLoader);

        void setCacheAdOutLoaderListener(ICacheAdOutLoaderListener listener);

        void load(IAdListener iAdListener);

    }

    /**
     * AdLoader calls isAlreadyCached right after loadOutAd returns and passes the result to
     * ICacheAdOutLoaderListener.
     */
    interface ICacheAdOutLoader extends IAdOutLoader {
        /**
         * 判断当前广告是否在缓存中，true -> 广告命中了缓存
         */
        boolean isAlreadyCached();

    }

    interface IAdItem {

        Object getAdObject();

        int getModuleId();

        int getVirtualModuleId();

        int getAdSource();

        String getAdUnitId();

    }
}
