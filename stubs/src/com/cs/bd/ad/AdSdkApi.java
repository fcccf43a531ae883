package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.List;

/**
 * Stand-in for the maker's ad SDK entry point AdSdkApi (no ad server behind it).
 * loadAdBean answers from the module config (AdModuleConfig, file ad_modules.json): the module's
 * ad source is handed to the builder's OuterAdLoader, so the app loads the network itself, and the
 * result goes back through the builder's ILoadAdvertDataListener (which may be null). A module
 * without config, an ad type the app does not support, a missing OuterAdLoader, or no answer from
 * it within getTimeOut() ms ends in onAdFail. Init, prefetch and statistics calls only store or log.
 */
public class AdSdkApi {
    private static final String TAG = "AdSdkApi";

    /** onAdFail codes given by this stand-in itself. */
    public static final int ERR_NO_MODULE_CONFIG = 10;
    public static final int ERR_AD_TYPE_NOT_SUPPORTED = 11;
    public static final int ERR_NO_LOADER = 12;
    public static final int ERR_OUTER_LOADER_TIMEOUT = 13;
    public static final int ERR_NO_AD = 14;

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean sEnableLog = true;
    private static volatile boolean sTestServer;
    private static volatile String sChannel;

    public static void initSDK(Context context, String packageName, String upid, String googleAdId,
                               String channel, ClientParams clientParams) {
        sChannel = channel;
        if (clientParams != null) {
            ClientParams.save(context, clientParams);
        }
        log("initSDK: package=" + packageName + " upid=" + upid + " googleAdId=" + googleAdId
                + " channel=" + channel);
    }

    public static void loadAdBean(final AdSdkParamsBuilder params) {
        if (params.mUserFrom != null) {
            ClientParams.saveUseFrom(params.mContext, params.mUserFrom);
        }
        // Answers always arrive later on the main thread, never inside this call.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                new Load(params).start();
            }
        });
    }

    public static void requestAdData(Context context, List<Integer> moduleIds, AdSdkParamsBuilder params) {
        log("requestAdData: prefetch of modules " + moduleIds + " noted, nothing is cached");
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean item,
                                           SdkAdSourceAdWrapper wrapper, String tabCategory) {
        log("sdkAdClickStatistic: " + item + " " + wrapper);
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean item,
                                          SdkAdSourceAdWrapper wrapper, String tabCategory) {
        log("sdkAdShowStatistic: " + item + " " + wrapper);
    }

    /** Whole days since install; the first day (and any clock before install) counts as 1. */
    public static long calculateCDays(Context context, long installTimestamp) {
        long days = (System.currentTimeMillis() - installTimestamp) / DAY_MS;
        return days <= 0 ? 1 : days;
    }

    public static void setTestServer(boolean testServer) {
        sTestServer = testServer;
    }

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    static void log(String msg) {
        if (sEnableLog) {
            Log.i(TAG, msg);
        }
    }

    /** One loadAdBean request. */
    private static class Load implements OuterAdLoader.OuterSdkAdSourceListener {
        private final AdSdkParamsBuilder mParams;
        private final AdSdkManager.ILoadAdvertDataListener mListener;
        private BaseModuleDataItemBean mItem;
        private boolean mDone;
        private final Runnable mTimeout = new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    log("module " + mParams.mVirtualModuleId + ": outer loader gave no answer in time");
                    fail(ERR_OUTER_LOADER_TIMEOUT);
                }
            }
        };

        Load(AdSdkParamsBuilder params) {
            mParams = params;
            mListener = params.mLoadAdvertDataListener;
        }

        void start() {
            int moduleId = mParams.mVirtualModuleId;
            mItem = AdModuleConfig.find(moduleId);
            if (mItem == null) {
                log("module " + moduleId + ": not in the module config");
                finish();
                fail(ERR_NO_MODULE_CONFIG);
                return;
            }
            int source = mItem.getAdvDataSource();
            int type = mItem.getOnlineAdvType();
            if (mParams.mSupportAdTypeArray != null && !mParams.mSupportAdTypeArray.contains(source, type)) {
                log("module " + moduleId + ": ad type " + source + "_" + type + " not supported by the app");
                finish();
                fail(ERR_AD_TYPE_NOT_SUPPORTED);
                return;
            }
            OuterAdLoader loader = mParams.mOuterAdLoader;
            if (loader == null) {
                log("module " + moduleId + ": no outer loader for " + source + "_" + type);
                finish();
                fail(ERR_NO_LOADER);
                return;
            }
            log("module " + moduleId + ": outer load of " + mItem);
            loader.setAdSourceInfo(mItem);
            MAIN.postDelayed(mTimeout, loader.getTimeOut());
            loader.loadAd(this);
        }

        /** True for the first result only. */
        private synchronized boolean finish() {
            if (mDone) {
                return false;
            }
            mDone = true;
            MAIN.removeCallbacks(mTimeout);
            return true;
        }

        private void fail(int code) {
            if (mListener != null) {
                mListener.onAdFail(code);
            }
        }

        @Override
        public void onFinish(List<SdkAdSourceAdWrapper> adViewList) {
            if (!finish()) {
                log("module " + mParams.mVirtualModuleId + ": late outer result dropped");
                return;
            }
            if (adViewList == null || adViewList.isEmpty()) {
                fail(ERR_NO_AD);
                return;
            }
            if (mListener != null) {
                mListener.onAdInfoFinish(true, new AdModuleInfoBean(mParams.mVirtualModuleId, mItem,
                        new SdkAdSourceAdInfoBean(adViewList)));
            }
        }

        @Override
        public void onException(int errorCode) {
            if (finish()) {
                log("module " + mParams.mVirtualModuleId + ": outer load failed, code " + errorCode);
                fail(errorCode);
            }
        }

        @Override
        public void onAdShowed(Object adObject) {
            if (mListener != null) {
                mListener.onAdShowed(adObject);
            }
        }

        @Override
        public void onAdClicked(Object adObject) {
            if (mListener != null) {
                mListener.onAdClicked(adObject);
            }
        }

        @Override
        public void onAdClosed(Object adObject) {
            if (mListener != null) {
                mListener.onAdClosed(adObject);
            }
        }
    }
}
