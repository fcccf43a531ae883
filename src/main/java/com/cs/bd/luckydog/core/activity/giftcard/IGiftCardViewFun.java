/*
 * View-side contract the data side calls to push the goods list and the user's credit into the
 * screen.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

interface IGiftCardViewFun extends IViewFun {
    void displayGiftCard(List<Goods> entrancesList);

    void refreshCredit(UserInfoV2 userInfo);
}
