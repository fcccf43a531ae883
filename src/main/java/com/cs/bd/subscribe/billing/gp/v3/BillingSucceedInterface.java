/*
 * Receives the whole list of purchases from one successful billing result.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import com.cs.bd.subscribe.billing.Purchase;

import java.util.List;

/**
 * 每次购买成功后回调，用于存储并上传订单
 */
public interface BillingSucceedInterface {

    void billingCallback(List<Purchase> purchasesList);
}
