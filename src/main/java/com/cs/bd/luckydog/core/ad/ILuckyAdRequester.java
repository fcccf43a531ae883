package com.cs.bd.luckydog.core.ad;

import android.app.Activity;
import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;

/**
 * <br>Description: Wraps the AdRequester.
 */
public interface ILuckyAdRequester {
    /**
     * 转化成广告请求实例
     */
    AdRequester asRequester();

    /**
     * 是否是插屏广告
     */
    boolean isInterstitial();

    /**
     * @return 广告是否已加载
     */
    boolean isLoaded();

    /**
     * @return 加载完成且没有被缓存过期
     */
    boolean isLoadedAvailable();

    /**
     * @return 是否展示过
     */
    boolean isShowing();

    /**
     * @return 广告id
     */
    int getAdId();

    /**
     * @return 用于日志的tag
     */
    String getLogTag();

    /**
     * 开始广告的展示
     *
     * @param activity ad sources
     * @param context  main app context
     */
    boolean show(Activity activity, Context context);

    /**
     * @return 重置广告
     */
    boolean reset();

    /**
     * @return 预加载一个广告
     */
    boolean prepare();

    /**
     * @return 跟随ILifeCycle的生命周期
     */
    AutoAdRequesterListener auto(final ILifeCycle lifeCycle);


}
