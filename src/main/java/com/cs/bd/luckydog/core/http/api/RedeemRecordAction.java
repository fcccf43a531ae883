/*
 * Fetches the current user's redeem records from /api/v2/redeem/user as a list of RedeemRecord.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RedeemRecordAction extends AbsCurrencyAction<List<RedeemRecord>> {

    public static final String TAG = "RedeemRecordAction";

    /**
     * The anonymous TypeToken subclass keeps the List element type, which a plain class literal
     * would erase, so the parent can parse into RedeemRecord objects.
     */
    private final static Type TYPE = new TypeToken<List<RedeemRecord>>(){}.getType();

    public RedeemRecordAction() {
        super(TAG, TYPE, "/api/v2/redeem/user");
    }
}
