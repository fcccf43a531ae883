/*
 * Parses a redeem response into a cash amount kept as text and an int point count, with currency
 * fields inherited from AbsCurrencyBean.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class RedeemRespV2 extends AbsCurrencyBean {
    @SerializedName("cash")
    private String cash;
    @SerializedName("point")
    private int point;

    public String getCash() {
        return cash;
    }

    public RedeemRespV2 setCash(String cash) {
        this.cash = cash;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public RedeemRespV2 setPoint(int point) {
        this.point = point;
        return this;
    }

    @Nullable
    public static RedeemRespV2 from(String json) {
        // May return null, as the annotation states.
        return JSON.from(json, RedeemRespV2.class);
    }
}
