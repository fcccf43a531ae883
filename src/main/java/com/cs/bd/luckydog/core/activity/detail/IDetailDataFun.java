/*
 * Lists the actions the detail screen's view and item strategies ask of the data side: slot
 * raffle, event pages, credit, a single lottery, the slot ad and list reloads.
 */
package com.cs.bd.luckydog.core.activity.detail;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

public interface IDetailDataFun extends IDataFun {

    void raffleSlot();

    void openPage(Event event);

    void onSlotReward(RaffleResp reward);

    ILuckyAdRequester refreshSlotAd();

    void refreshCredit();

    void refreshLottery(int position, Event event);

    void reloadList(boolean clear);

}
