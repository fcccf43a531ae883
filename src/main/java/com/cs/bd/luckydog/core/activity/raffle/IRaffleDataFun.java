/*
 * Data side of the raffle screen: supplies the lottery event and raffle data, and takes
 * completion.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import com.cs.bd.luckydog.core.activity.base.IDataFun;
import com.cs.bd.luckydog.core.http.bean.Event;

interface IRaffleDataFun extends IDataFun {

    Event getLottery();

    Raffle getRaffle();

    void complete();
}
