package com.cs.bd.subscribe.client.custom;

/**
 * 客户端自定义的订阅界面
 */
public interface ICustomUI {

    /**
     * @param data  订阅数据
     * @param event 用户操作通过此接口通知SDK
     */
    void show(SubscribeData data, ICustomEvent event);
}
