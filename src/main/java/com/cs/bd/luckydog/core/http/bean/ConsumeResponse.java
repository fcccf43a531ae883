/*
 * Consume response holding the order id and, through its parent, a currency symbol; from parses
 * JSON into it.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class ConsumeResponse extends AbsCurrencyBean {

    @SerializedName("order_id")
    private long order_id;

    public long getOrderId() {
        return order_id;
    }

    public ConsumeResponse setOrderId(long orderId) {
        order_id = orderId;
        return this;
    }

    /**
     * Marked Nullable, so callers must handle a null result.
     */
    @Nullable
    public static ConsumeResponse from(String json) {
        return JSON.from(json, ConsumeResponse.class);
    }
}
