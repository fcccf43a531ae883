/*
 * Claim response carrying a cash amount as text and an integer point count, with fluent setters
 * that return this for chaining.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class ClaimRespV2 extends AbsCurrencyBean {

    @SerializedName("cash")
    private String cash;
    @SerializedName("point")
    private int point;
    /**
     * Set only through its setter; unlike cash and point, it has no SerializedName key.
     */
    private boolean forceUsePoint;

    public String getCash() {
        return cash;
    }

    public ClaimRespV2 setCash(String mCash) {
        this.cash = mCash;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public ClaimRespV2 setPoint(int mPoint) {
        this.point = mPoint;
        return this;
    }

    public boolean isForceUsePoint() {
        return forceUsePoint;
    }

    public ClaimRespV2 setForceUsePoint(boolean forceUsePoint) {
        this.forceUsePoint = forceUsePoint;
        return this;
    }
}
