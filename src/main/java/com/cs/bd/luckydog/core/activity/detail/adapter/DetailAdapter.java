/*
 * Builds the detail list as one flat sequence of objects and lets three item strategies render it:
 * a winner notice placeholder, lottery events and the slot. refresh fixes the order: the
 * placeholder first, then the first lottery if it has draws left, then the slot when present, then
 * the remaining lotteries that still have draws. Each strategy's canHandle decides which object it
 * renders.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.app.Activity;
import android.util.Pair;

import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;

import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.FlexibleRecyclerAdapter;
import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends FlexibleRecyclerAdapter {

    private final static String TAG = "DetailAdapter";

    /**
     * Kept so startSlot can be passed straight to the slot strategy.
     */
    private SlotStrategy mSlotStrategy;

    public DetailAdapter(IDetailViewFun viewFun, IDetailDataFun dataFun, Activity activity) {
        List<AbsRecyclerItemType> types = new ArrayList<>();
        types.add(new WinnerInformStrategy(viewFun));
        types.add(new LotteryStrategy(viewFun, dataFun));
        mSlotStrategy = new SlotStrategy(viewFun, dataFun, activity);
        types.add(mSlotStrategy);
        setTypes(types);
    }

    public void startSlot (RaffleResp raffleResp) {
        mSlotStrategy.startSlot(raffleResp);
    }

    /**
     * An event with no stored record counts as having draws left. Otherwise its limit must exceed
     * the used count: a limit of 3 with 3 used returns false, and the event is left out of the
     * list.
     */
    private boolean isHaveSurplusCount(Event event){
        Pair<Long, Integer> eventRecord = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(event.mapNowTimestamp(), event.getId());
        boolean isSurplus = eventRecord == null || event.getCountLimitation() > eventRecord.second;
        return isSurplus;
    }

    public void refresh(Events events) {
        List<Object> data = new ArrayList<>();

        List<Event> lotteries = events.getLotteries();
        data.add(WinnerInformStrategy.HOLDER);

        // The first lottery is handled apart so the slot always follows it. If that lottery is
        // filtered out, the slot follows the placeholder directly. The loop below therefore starts
        // at index 1.
        Event event = DataUtil.getFirst(lotteries);
        if(event != null && isHaveSurplusCount(event)) {
            data.add(event);
        }

        if (events.getSlot() != null) {
            data.add(events.getSlot());
        }

        int size = DataUtil.getSize(lotteries);
        for (int i = 1; i < size; i++){
            if(isHaveSurplusCount(lotteries.get(i))) {
                data.add(lotteries.get(i));
            }
        }

        display(data);
    }
}
