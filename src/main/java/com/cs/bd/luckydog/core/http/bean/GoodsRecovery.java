/*
 * Bean holding a goods recovery time as a long, parsed from JSON with a nullable result.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class GoodsRecovery extends BaseBean {

    @SerializedName("recovery_time")
    private long recovery_time;

    public long getRecoveryTime() {
        return recovery_time;
    }

    /**
     * Stores the given value unchanged as recovery_time and returns this for chaining.
     */
    public GoodsRecovery setRecoveryTime(long timestamp) {
        recovery_time = timestamp;
        return this;
    }

    @Nullable
    public static GoodsRecovery from(String json) {
        return JSON.from(json, GoodsRecovery.class);
    }

}
