package com.cs.bd.subscribe.client.custom;

import android.app.Activity;

import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;

/**
 * 自定义订阅界面的事件，由SDK处理（统计、购买）
 */
public interface ICustomEvent {

    /**
     * 界面已展示
     */
    void onShow(Scene scene);

    /**
     * 点击购买
     *
     * @param oldSku   被替换的旧SKU，可为null
     * @param listener 购买结果回调
     */
    void onBuyClick(Activity activity, Scene scene, SubscribeData.SubscribeItem item, String oldSku, ISubscribe listener);

    /**
     * 界面关闭
     */
    void onExit(Scene scene, ExitStatus status);

    /**
     * 视频播放时长
     */
    void finishVideoShow(String name, int time);
}
