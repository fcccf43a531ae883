/*
 * Data-side contract that the gift card view reaches through getEvent: reload cards and credit,
 * run a redeem with a completion callback, and fetch recovery info.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

interface IGiftCardDataFun extends IDataFun {

    void loadData();

    void onRedeem(Context context, Goods goods, RedeemParams params, Callback<Void> callback);

    void getRecovery(Callback<GoodsRecovery> callback);
}
