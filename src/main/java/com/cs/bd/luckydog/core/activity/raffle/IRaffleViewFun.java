/*
 * View side of the raffle screen, which shows a lottery event with its raffle data.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Event;

interface IRaffleViewFun extends IViewFun {
    void display(Event lottery, Raffle raffle);
}
