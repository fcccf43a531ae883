/*
 * Lists the calls the data side makes on the detail screen. DetailView passes them on to its
 * adapter and credit bar, and onSlotRun's flag locks navigation and list touches.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

public interface IDetailViewFun extends IViewFun {
    void display(Events events);

    void startSlot (RaffleResp notice);

    void onSlotRun(boolean isRunning);

    void notifyList();

    void refreshCredit(@Nullable UserInfoV2 userInfo);

    void refreshLotteryItem(int position);
}
