/*
 * Carries the balances from a sync response: cash as text and point and coin as ints, filled
 * through the SerializedName keys; setters return this for chaining.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class SyncRespV2 extends BaseBean {
    /**
     * Cash stays a String, so any numeric parsing is left to the caller.
     */
    @SerializedName("cash")
    private String cash;
    @SerializedName("point")
    private int point;
    @SerializedName("coin")
    private int coin;

    public String getCash() {
        return cash;
    }

    public SyncRespV2 setCash(String cash) {
        this.cash = cash;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public SyncRespV2 setPoint(int point) {
        this.point = point;
        return this;
    }

    public int getCoin() {
        return coin;
    }

    public SyncRespV2 setCoin(int coin) {
        this.coin = coin;
        return this;
    }
}
