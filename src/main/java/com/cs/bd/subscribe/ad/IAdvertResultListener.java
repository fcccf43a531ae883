/*
 * Both callbacks receive the id of the ad in question.
 */
package com.cs.bd.subscribe.ad;

/**
 * 全屏广告展示结果
 */
public interface IAdvertResultListener {

    void onAdShow(String adId);

    void onAdFail(String adId);
}
