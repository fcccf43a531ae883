/*
 * Abstract product details that billing adapters implement. Prices come both as display strings
 * and as amounts in micros, or millionths of a unit. The introductory amount is returned as a
 * String, unlike getPriceAmountMicros.
 */
package com.cs.bd.subscribe.billing;

/**
 * 与计费库无关的商品详情
 */
public abstract class SkuDetails {

    public abstract String getSku();

    public abstract String getType();

    public abstract String getPrice();

    public abstract long getPriceAmountMicros();

    public abstract String getPriceCurrencyCode();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getSubscriptionPeriod();

    public abstract String getFreeTrialPeriod();

    public abstract String getIntroductoryPrice();

    public abstract String getIntroductoryPriceAmountMicros();

    public abstract String getIntroductoryPricePeriod();

    public abstract String getIntroductoryPriceCycles();
}
