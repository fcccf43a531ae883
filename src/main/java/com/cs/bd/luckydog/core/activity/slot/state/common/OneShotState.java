/*
 * Spins the slot once for the RaffleResp it is started with, without waiting for a click. Calls
 * run in order: onStart starts the spin, onSlotCompleted saves the reward, and onSlotRewardSaved
 * moves to ReloadSlotState, which continues to ReadySlotState.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机进行中的有效状态（每次进入都会转动一次老虎机滚轮）
 */
public class OneShotState extends AbsSlotState {

    public static final String TAG = "OneShotState";

    public OneShotState() {
        super(TAG);
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mStrategy.showSlot();
        final RaffleResp slotResult = ((RaffleResp) arg);
        if (slotResult == null) {
            throw new IllegalStateException();
        }
        // enableAction runs with the result first, and the spin then starts at once in the same
        // call.
        enableAction(slotResult);
        startSlotAndDisableAction(slotResult);
    }


    @Override
    public void onSlotCompleted(RaffleResp result) {
        super.onSlotCompleted(result);
        LogUtils.i(mTag, "老虎机转动完毕，执行数据库插入");
        mSlotDataFun.saveSlotReward(result);
    }

    @Override
    public void onSlotRewardSaved(RaffleResp result) {
        super.onSlotRewardSaved(result);
        // ReloadSlotState takes the class of the state to enter after it fetches a fresh result.
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }
}
