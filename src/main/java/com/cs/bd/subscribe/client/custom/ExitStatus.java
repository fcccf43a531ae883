package com.cs.bd.subscribe.client.custom;

/**
 * 客户端自定义订阅页的退出方式
 */
public enum ExitStatus {
    /**
     * Passed to ICustomEvent.onExit to say how the custom screen was closed.
     */
    CLOSE_BUTTON, // 关闭按钮
    BACK_BUTON, // 返回键
    HOME_BUTTON // Home键
}
