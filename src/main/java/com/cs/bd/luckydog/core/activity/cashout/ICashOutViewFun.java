/*
 * Calls the cash-out data side makes back into the view to show balance, finished redemption and
 * recovery countdown.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

public interface ICashOutViewFun {
    void displayCash(UserInfoV2 info, List<Goods> goodsList);

    void displayComplete();

    void showRecoveryTime(GoodsRecovery data);
}
