package com.cs.bd.subscribe.ad;

/**
 * 客户端待执行的界面跳转：订阅页或广告结束后（或无需展示时）执行
 */
public interface IHandleIntent {

    /**
     * 执行跳转
     */
    void hanldeIntent();

    /**
     * @return 将要打开的界面名称，与 AB634 配置中的 interface2 比较
     */
    String getTargetActivityName();
}
