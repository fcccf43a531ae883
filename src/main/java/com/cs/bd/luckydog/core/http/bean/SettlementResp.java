package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.http.api.RespCode;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the offline settlement, read from the whole envelope.
 */
public class SettlementResp extends BaseBean {

    @SerializedName("code")
    private int code;

    /**
     * True only for RespCode.SUCCESS, read from the envelope's own code.
     */
    public boolean isSuccessfully() {
        return code == RespCode.SUCCESS;
    }
}
