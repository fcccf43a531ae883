/*
 * allowLoad and allowShow are queries paired with loadAd and showAd.
 */
package com.cs.bd.subscribe.ad;

/**
 * 带缓存的全屏广告加载器的公共接口
 */
public interface ICommonAdLoad {

    void loadAd();

    boolean allowShow();

    void showAd();

    void cleanUp();

    void reload();

    boolean allowLoad();
}
