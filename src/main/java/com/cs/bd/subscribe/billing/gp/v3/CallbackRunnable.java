/*
 * run performs the request; onFail receives the billing response code instead.
 */
package com.cs.bd.subscribe.billing.gp.v3;

/**
 * 计费服务请求：连接失败时也会收到通知
 */
public interface CallbackRunnable extends Runnable {

    void onFail(int responseCode);
}
