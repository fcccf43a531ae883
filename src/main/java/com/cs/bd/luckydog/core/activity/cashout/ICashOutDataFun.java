/*
 * Operations the cash-out view calls on its data side through getEvent; results come back through
 * the callbacks or through ICashOutViewFun calls.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

import java.util.List;

interface ICashOutDataFun extends IDataFun {

    void loadData();

    /**
     * 兑换
     *
     * @param goods
     */
    void onRedeem(Context context, Goods goods, RedeemParams redeemParams);

    /**
     * The callback receives the goods list with current stock; the view treats null or empty as
     * out of stock.
     */
    void checkStock(Callback<List<Goods>> callback);

    void getRecovery(Callback<GoodsRecovery> callback);

}
