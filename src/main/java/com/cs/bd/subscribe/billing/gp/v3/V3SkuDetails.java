/*
 * Adapts a billing-client SKU description to the library's SkuDetails type. Each getter forwards
 * to the wrapped object unchanged and adds no conversion or caching.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import com.cs.bd.subscribe.billing.SkuDetails;

public class V3SkuDetails extends SkuDetails {

    /**
     * Every getter reads from this object, which is set once at construction.
     */
    private final com.android.billingclient.api.SkuDetails mOriginal;

    /**
     * The constructor is package-private, so only code in this package can create these wrappers.
     */
    V3SkuDetails(com.android.billingclient.api.SkuDetails original) {
        mOriginal = original;
    }

    @Override
    public String getSku() {
        return mOriginal.getSku();
    }

    @Override
    public String getType() {
        return mOriginal.getType();
    }

    @Override
    public String getPrice() {
        return mOriginal.getPrice();
    }

    @Override
    public long getPriceAmountMicros() {
        return mOriginal.getPriceAmountMicros();
    }

    @Override
    public String getPriceCurrencyCode() {
        return mOriginal.getPriceCurrencyCode();
    }

    @Override
    public String getTitle() {
        return mOriginal.getTitle();
    }

    @Override
    public String getDescription() {
        return mOriginal.getDescription();
    }

    @Override
    public String getSubscriptionPeriod() {
        return mOriginal.getSubscriptionPeriod();
    }

    @Override
    public String getFreeTrialPeriod() {
        return mOriginal.getFreeTrialPeriod();
    }

    @Override
    public String getIntroductoryPrice() {
        return mOriginal.getIntroductoryPrice();
    }

    @Override
    public String getIntroductoryPriceAmountMicros() {
        return mOriginal.getIntroductoryPriceAmountMicros();
    }

    @Override
    public String getIntroductoryPricePeriod() {
        return mOriginal.getIntroductoryPricePeriod();
    }

    @Override
    public String getIntroductoryPriceCycles() {
        return mOriginal.getIntroductoryPriceCycles();
    }
}
