// Stand-in for Google Play Billing Library 1.x (com.android.billingclient.api.BillingFlowParams):
// the SKU, its type and the SKU it replaces.
package com.android.billingclient.api;

public class BillingFlowParams {
    private String mSku;
    private String mSkuType;
    private String mOldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public String getOldSku() {
        return mOldSku;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            mParams.mOldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
