/*
 * Requests goods recovery data from /api/v1/goods/recovery through AbsSyncAction and decodes it
 * into GoodsRecovery. parse leaves decoding to the superclass and turns a null result into an
 * ApiException, so callers never get null. It then logs the object and returns it.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 商品回收返回类
 */
public class GoodsRecoveryAction extends AbsSyncAction<GoodsRecovery> {
    public static final String TAG = "GoodsRecoveryAction";

    public GoodsRecoveryAction() {
        super(TAG, GoodsRecovery.class, "/api/v1/goods/recovery");
    }

    @WorkerThread
    @Override
    protected GoodsRecovery parse(@NonNull String data) throws Exception {
        GoodsRecovery goodsRecovery = super.parse(data);
        if (goodsRecovery == null) {
            throw new ApiException("Raffle action result is not supported");
        }
        LogUtils.i(TAG, "goodsRecovery = " + goodsRecovery);
        return goodsRecovery;
    }
}
