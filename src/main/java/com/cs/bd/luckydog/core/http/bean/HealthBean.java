package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.http.api.RespCode;
import com.google.gson.annotations.SerializedName;

/**
 * The health endpoint's reply, read from the whole envelope; a code other than success sends the
 * claim and the raffle into local settlement.
 */
public class HealthBean extends BaseBean {

    @SerializedName("code")
    private int code;

    /**
     * Returns this for chaining, so a reply can be built from a code read elsewhere.
     */
    public HealthBean setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * True only for RespCode.SUCCESS.
     */
    public boolean isSuccessfully() {
        return code == RespCode.SUCCESS;
    }
}
