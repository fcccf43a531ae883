/*
 * Adapts a billing-client purchase to the library's own Purchase type by forwarding each getter to
 * the wrapped object. Equality and hashing are based on the original JSON (plus the signature for
 * equality). The static transfer method turns a whole list from the billing client into wrappers.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import android.text.TextUtils;

import com.cs.bd.subscribe.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

public class V3Purchase extends Purchase {

    /**
     * The wrapped purchase that every getter reads from. The constructor stores it without a null
     * check.
     */
    private final com.android.billingclient.api.Purchase mOriginal;

    public V3Purchase(com.android.billingclient.api.Purchase original) {
        mOriginal = original;
    }

    @Override
    public String getOrderId() {
        return mOriginal.getOrderId();
    }

    @Override
    public String getPackageName() {
        return mOriginal.getPackageName();
    }

    @Override
    public String getSku() {
        return mOriginal.getSku();
    }

    @Override
    public long getPurchaseTime() {
        return mOriginal.getPurchaseTime();
    }

    @Override
    public String getPurchaseToken() {
        return mOriginal.getPurchaseToken();
    }

    @Override
    public boolean isAutoRenewing() {
        return mOriginal.isAutoRenewing();
    }

    @Override
    public String getOriginalJson() {
        return mOriginal.getOriginalJson();
    }

    @Override
    public String getSignature() {
        return mOriginal.getSignature();
    }

    @Override
    public String toString() {
        return mOriginal.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof V3Purchase)) {
            return false;
        }
        V3Purchase other = (V3Purchase) o;
        if (!TextUtils.equals(getOriginalJson(), other.getOriginalJson())) {
            return false;
        } else if (!TextUtils.equals(getSignature(), other.getSignature())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getOriginalJson().hashCode();
    }

    /**
     * Returns null for null input and a new list otherwise, with null entries dropped. For
     * example, [a, null, b] gives two wrappers, in the same order.
     */
    public static List<Purchase> transfer(List<com.android.billingclient.api.Purchase> purchases) {
        if (purchases == null) {
            return null;
        }
        List<Purchase> ret = new ArrayList<Purchase>();
        List<com.android.billingclient.api.Purchase> buf = new ArrayList<com.android.billingclient.api.Purchase>();
        // The loop runs over a copy, not over the caller's list.
        buf.addAll(purchases);
        for (com.android.billingclient.api.Purchase purchase : buf) {
            if (purchase != null) {
                ret.add(new V3Purchase(purchase));
            }
        }
        return ret;
    }
}
