/*
 * Receives one SubscribeStatus value when the subscribe flow ends.
 */
package com.cs.bd.subscribe.client.param;

/**
 * 订阅流程的最终结果
 */
public interface ISubscribe {

    void onSubscribeFinish(SubscribeStatus status);
}
