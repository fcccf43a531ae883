/*
 * Holds one process-wide slot-machine raffle requester, built once from a single RaffleSlotAction.
 * refreshIf resets both when the cached response's first event no longer matches the slot event
 * passed in.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.luckydog.core.http.api.RaffleSlotAction;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.requester.TaskRequester;

public class SlotHelper {
    public static final String TAG = "SlotHelper";
    private static volatile SlotHelper instance;
    private final Context context;
    private final RaffleSlotAction action;

    public static SlotHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SlotHelper.class) {
                if (instance == null) {
                    instance = new SlotHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final TaskRequester<RaffleResp> mRequester;

    private SlotHelper(Context context) {
        this.context = context.getApplicationContext();
        this.action = new RaffleSlotAction();
        this.mRequester = action.asTask().requester(TAG);
    }

    /**
     * Always the same requester, created in the constructor.
     */
    public TaskRequester<RaffleResp> get(){
        return mRequester;
    }

    /**
     * 如果 events.slot 和 mRequester 返回的不一致，那么就刷新
     * @param events 老虎机数据
     */
    public void refreshIf(Events events){
        Event slot = (events != null ? events.getSlot() : null);
        RaffleResp raffleResp = mRequester.get();
        Event first = (raffleResp != null ? raffleResp.getFirstEvent() : null);
        // Resets only when both ids are known and differ; null events, a missing slot or no cached
        // response leave everything as it is. Example: slot id 7 against a cached first event id 5
        // triggers the reset.
        if (slot != null && first != null && slot.getId() != first.getId()){
            action.clear();
            mRequester.consume(null);
            String msg = "老虎机缓存和详情页的老虎机不再一致，强制刷新";
            LogUtils.d(TAG, "refreshIf: " + msg);
        }
    }
}
