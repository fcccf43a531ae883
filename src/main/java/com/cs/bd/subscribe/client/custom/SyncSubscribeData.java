/*
 * Bundles a style number, a SubscribeData and an ICustomEvent callback into one Serializable
 * object for a sync update. It is a plain holder: values are stored as given, without checks, and
 * any of them may be null.
 */
package com.cs.bd.subscribe.client.custom;

import java.io.Serializable;

/**
 * 同步更新数据
 */
public class SyncSubscribeData implements Serializable {

    /**
     * 定制的UI布局风格
     */
    private int mCustomStyle;

    /**
     * 自定义的订阅数据设置
     */
    private SubscribeData mSubscribeData;

    /**
     * 自定义订阅界面UI相关的回调事件
     */
    private ICustomEvent mICustomEvent;


    public int getCustomStyle() {
        return mCustomStyle;
    }

    /**
     * @param mCustomStyle 定制的UI布局风格
     */
    public void setCustomStyle(int mCustomStyle) {
        this.mCustomStyle = mCustomStyle;
    }

    /**
     * 自定义的订阅数据设置
     */
    public SubscribeData getSubscribeData() {
        return this.mSubscribeData;
    }

    /**
     * Keeps the given object by reference, so later changes to it are seen through
     * getSubscribeData.
     */
    public void setSubscribeData(SubscribeData vipData) {
        this.mSubscribeData = vipData;
    }

    /**
     * 自定义订阅界面UI相关的回调事件
     */
    public ICustomEvent getICustomEvent() {
        return mICustomEvent;
    }

    public void setICustomEvent(ICustomEvent customEvent) {
        this.mICustomEvent = customEvent;
    }
}
