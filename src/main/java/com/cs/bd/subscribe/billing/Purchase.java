/*
 * Abstract view of one purchase that billing adapters implement; getOriginalJson and getSignature
 * match the data and signature that Security.verifyPurchase checks.
 */
package com.cs.bd.subscribe.billing;

/**
 * 与计费库无关的购买记录
 */
public abstract class Purchase {

    public abstract String getOrderId();

    public abstract String getPackageName();

    public abstract String getSku();

    public abstract long getPurchaseTime();

    public abstract String getPurchaseToken();

    public abstract boolean isAutoRenewing();

    public abstract String getOriginalJson();

    public abstract String getSignature();
}
