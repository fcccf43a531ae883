/*
 * Result of a subscribe attempt: a status code fixed at construction, plus a purchase that stays
 * null until setPurchase is called.
 */
package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Purchase;

/**
 * 订阅结果
 */

public class SubscribeStatus {

    private StatusCode mStatusCode;
    private Purchase mPurchase;

    public SubscribeStatus(StatusCode statusCode) {
        mStatusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return mStatusCode;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    public void setPurchase(Purchase purchase) {
        mPurchase = purchase;
    }
}
