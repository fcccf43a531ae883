/*
 * Keeps a shared pool of preloaded ads, one interstitial and one reward video, and hands a ready
 * one to callers. The constructor builds both requesters on a dummy activity and attaches a
 * failure listener that schedules delayed retries. It also registers network and
 * activity-lifecycle receivers that call prepareAll when the network returns or an activity
 * resumes. prepareAll resets spent requesters and asks every requester to load while fewer than
 * the threshold are ready. getLoaded and getLoadedInterstitialAd return a ready requester, or
 * start prepareAll and return null.
 */
package com.cs.bd.luckydog.core.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.requester.AdRequester;
import flow.frame.async.LastMsgHandler;
import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>Description: 自己的广告管理池
 */
public class AdPool {
    public static final String TAG = "AdPool";
    /**
     * Wait before a failed requester is retried, 10,000 ms.
     */
    private static final long RETRY_DELAY = 10 * 1000;// 重试时间间隔
    /**
     * Wanted number of ready ads; getAdThreshold caps it at the requester count.
     */
    private static final int AD_THRESHOLD = 2;// 缓存广告的数量
    /**
     * Load timeout given to each requester, 30,000 ms.
     */
    private static final long TIME_OUT = 30 * 1000;// 超时时间

    /**
     * volatile so the double-checked lock in getInstance sees a fully built pool.
     */
    private static volatile AdPool mAdPool;

    private final Context mContext;
    private final ActivityLifeReceiver mActLifeReceiver;
    private final DummyActivity mDummyActivity;
    private final ArrayList<ILuckyAdRequester> mRequesters;
    private BaseReceiver mNetworkReceiver;
    private ResultCallback<ILuckyAdRequester, Boolean> moveToTailCallback;

    /**
     * Double-checked locking on the Ads class object; only the first caller runs the constructor.
     */
    public static AdPool getInstance() {
        if (mAdPool == null) {
            synchronized (Ads.class) {
                if (mAdPool == null) {
                    mAdPool = new AdPool();
                }
            }
        }
        return mAdPool;
    }

    AdPool() {
        mContext = LuckyDogCore.getInstance().getHostContext();
        mDummyActivity = new DummyActivity(mContext);
        mRequesters = new ArrayList<>();
        StatisticsListener statisticsListener = new StatisticsListener();

        // 插屏
        LuckyInterstitialAdRequester mInterstitialAdRequester = new LuckyInterstitialAdRequester("AdPool_Interstitial", mDummyActivity, LuckyDogCore.getInstance().getParams(), Ads.getInterstitialId(), Ads.INTERSTITIAL_AD_OPTS);
        mInterstitialAdRequester.forceVideoFinishWhenClosed();
        mInterstitialAdRequester.setLoaderTimeout(TIME_OUT);
        mInterstitialAdRequester.setCacheAdOutLoaderListener(statisticsListener); // 本地缓存广告展示监听 上报使用
        mRequesters.add(mInterstitialAdRequester);

        // 视频
        LuckyRewardAdRequester mRewardAdRequester = new LuckyRewardAdRequester("AdPool_Reward", mDummyActivity, LuckyDogCore.getInstance().getParams(), Ads.getRewardAdId(), Ads.REWARD_OPTS);
        mRewardAdRequester.setLoaderTimeout(TIME_OUT);
        mRewardAdRequester.setCacheAdOutLoaderListener(statisticsListener); // 本地缓存广告展示监听 上报使用
        mRequesters.add(mRewardAdRequester);

        if (DataUtil.isEmpty(mRequesters)) {
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台============================================");
        }

        // One listener shared by both requesters, so every load failure goes to retryRequest.
        AdRequester.Listener listener = new AdRequester.Listener() {
            @Override
            public void onAdFailed(AdRequester requester, int reason) {
                super.onAdFailed(requester, reason);
                retryRequest(requester);
            }
        };
        for (ILuckyAdRequester loader : mRequesters) {
            AdRequester req = loader.asRequester();
            req.addPersist(listener);
        }
        // 注册一个网络变化广播
        mNetworkReceiver = new NetworkReceiver() {
            @Override
            public void onNetworkState(Context context, boolean connected) {
                super.onNetworkState(context, connected);
                // Refills only when connected and some activity is resumed.
                if (connected && mActLifeReceiver.hasAnyResumed()) {
                    prepareAll();
                }
            }
        };
        mNetworkReceiver.register(mContext);
        // 注册一个页面生命周期变化广播
        mActLifeReceiver = new ActivityLifeReceiver() {
            @Override
            public void onLifeCycle(int lifeCycle, String curActivityName, boolean hasAnyResumed, boolean isAllStopped) {
                super.onLifeCycle(lifeCycle, curActivityName, hasAnyResumed, isAllStopped);
                // Lifecycle code 1 (logged as resume) refills the pool; code 2 (logged as pause)
                // is only logged.
                if (1 == lifeCycle) {
                    LogUtils.v(AdPool.TAG, "resume_ActLife: " ,curActivityName);

                    // 投递到主线程再准备广告
                    CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            prepareAll();
                        }
                    });
                } else if (2 == lifeCycle) {
                    LogUtils.v(AdPool.TAG, "pause_ActLife: " ,curActivityName);
                }
            }
        };
        mActLifeReceiver.register(mContext);


    }

    /**
     * 发起延迟重试
     */
    @SuppressLint("HandlerLeak")
    private void retryRequest(final AdRequester requester) {
        // requester 已经销毁就不需要重试
        if (!requester.isDestroyed()) {
            // The handler is kept as the requester's label, so later failures of the same
            // requester reuse it instead of creating another.
            LastMsgHandler handler = (LastMsgHandler) requester.getLabel();
            if (handler == null) {
                handler = new LastMsgHandler() {
                    @Override
                    protected void handleLastMessage(Message msg) {
                        // When the wait ends, the retry runs only if fewer than the threshold are
                        // ready and an activity is resumed; with two requesters and one ready ad,
                        // 1 < 2, so the failed requester loads again.
                        int loadedCount = getLoadedCount();
                        if (loadedCount < getAdThreshold()) {
                            if (mActLifeReceiver.hasAnyResumed()) {
                                LogUtils.v(requester.mTag, "onAdFailed: ", requester, "广告请求失败，延迟五秒结束且当前界面处于 resume 状态，发起重试");
                                requester.prepare();
                            } else {
                                LogUtils.v(requester.mTag, "onAdFailed: ", requester, "广告请求失败，延迟五秒结束但当前界面处于 pause 状态，暂停重试");
                            }
                        } else {
                            LogUtils.v(requester.mTag, "onAdFailed: ", requester, "广告请求失败，延迟五秒结束但是当前已经有", loadedCount, "条缓存好的广告，不再处理");
                        }
                    }
                };
                requester.setLabel(handler);
            }
            // Each failure posts another message, RETRY_DELAY later.
            handler.sendMsgDelayed(RETRY_DELAY);
        }
    }

    /**
     * 这里只检测已经加载好且未过期的广告
     *
     * @return true 存在一个以上可用的广告
     */
    public boolean hasAnyLoaded() {
        // Returns true at the first requester that is loaded and not expired; false if none is.
        for (ILuckyAdRequester mRequester : mRequesters) {
            if (mRequester.isLoadedAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提供一则可用的广告
     */
    @Nullable
    public ILuckyAdRequester getLoaded() {
        List<ILuckyAdRequester> requesters = mRequesters;
        // When the AB config prefers reward ads, a clone is reordered, so mRequesters keeps its
        // order for other callers.
        if (Configs.getInstance(mContext).getAbConfig().getProperties().isRewardAdPriorityShow()) {
            requesters = (List<ILuckyAdRequester>) mRequesters.clone();
            /**
             * 激励视频广告优先展示，把插屏广告放到集合的尾部，这样遍历就可以优先拿到激励
             */
            if (null == moveToTailCallback) {
                moveToTailCallback = new ResultCallback<ILuckyAdRequester, Boolean>() {
                    @Override
                    public Boolean onCall(ILuckyAdRequester requester) {
                        return requester.isInterstitial();
                    }
                };
            }
            // Interstitials go to the tail, so with both ready the reward ad is found first; if
            // only the interstitial is ready, it is still returned.
            DataUtil.moveToTailIf(requesters, moveToTailCallback);
        }

        for (ILuckyAdRequester mRequester : requesters) {
            if (mRequester.isLoadedAvailable()) {
                mRequester.asRequester().clear();
                return mRequester;
            }
        }
        // 尝试准备下一条广告
        prepareAll();
        return null;
    }

    /**
     * 提供一则可用的插屏广告
     */
    @Nullable
    public ILuckyAdRequester getLoadedInterstitialAd() {
        // Scans in list order and returns only an interstitial that is loaded and available; a
        // ready reward ad is skipped.
        int size = DataUtil.getSize(mRequesters);
        for (int i = 0; i < size; i++) {
            ILuckyAdRequester mRequester = mRequesters.get(i);
            // 插屏
            if (mRequester.isInterstitial() && mRequester.isLoadedAvailable()) {
                mRequester.asRequester().clear();
                return mRequester;
            }
        }
        // 尝试准备下一条广告
        prepareAll();
        return null;
    }

    /**
     * 尝试准备所有广告
     */
    public void prepareAll() {
        // The host's block-ad flag makes this method do nothing.
        if (LuckyDogCore.getInstance().getParams().isBlockAd()) {
            LogUtils.v(TAG, "已经禁止广告加载");
            return;
        }
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // Counts the usable requesters and resets those that are loaded but no longer available
        // and not being shown; the builder only collects a status line for the log.
        for (ILuckyAdRequester requester : mRequesters) {
            // 如果已经准备好检测是否可以使用
            if (requester.isLoaded()) {
                if (requester.isLoadedAvailable()) {
                    count++;
                    builder.append(requester.getLogTag())
                            .append("-")
                            .append(requester.getAdId())
                            .append("-")
                            .append("ready")
                            .append("    ");
                } else if (!requester.isShowing()) {
                    // 已不可用且不在展示中，重置
                    requester.reset();
                    builder.append(requester.getLogTag())
                            .append("-")
                            .append(requester.getAdId())
                            .append("-")
                            .append("reset")
                            .append("    ");
                }
            } else {
                // 尚未加载
                builder.append(requester.getLogTag())
                        .append("-")
                        .append(requester.getAdId())
                        .append("-")
                        .append("notLoaded")
                        .append("    ");
            }
        }
        LogUtils.v(AdPool.TAG, "prepareAll: 当前广告状态:", builder);

        // Below the threshold, prepare is called on every requester; with one of two ready, count
        // 1 < 2, so both are asked to load.
        if (count < getAdThreshold()) {
            LogUtils.v(AdPool.TAG, "prepareAll: 当前已缓存的广告 = ", count, " 发起新的请求");
            for (ILuckyAdRequester requester : mRequesters) {
                requester.prepare();
            }
        } else {
            LogUtils.v(AdPool.TAG, "prepareAll: 当前已经存在 >=" + getAdThreshold() + " 条广告，不再发起新的请求");
        }
    }

    /**
     * @return 缓存广告的阈值
     */
    public int getAdThreshold() {
        // With two requesters and AD_THRESHOLD 2 this gives 2; with a single requester it would
        // give 1.
        return Math.min(DataUtil.getSize(mRequesters), AD_THRESHOLD);
    }

    /**
     * Same availability test as hasAnyLoaded, but counted; the retry handler compares this count
     * with the threshold.
     */
    public int getLoadedCount() {
        int count = 0;
        for (ILuckyAdRequester loader : mRequesters) {
            if (loader.isLoadedAvailable()) {
                count++;
            }
        }
        return count;
    }
}
