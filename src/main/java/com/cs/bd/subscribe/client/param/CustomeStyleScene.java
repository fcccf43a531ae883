package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.ICustomUI;

/**
 * 客户端按样式提供自定义订阅界面（AB634 界面切换方案）
 */
public interface CustomeStyleScene {

    /**
     * @return 该样式的界面，客户端不支持时返回null
     */
    ICustomUI getCustomUI(int styleId, Scene scene);
}
