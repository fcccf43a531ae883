/*
 * Fetches a new slot result and forwards it to the state whose class was passed to onStart.
 * onStart requests the result via pickSlot, and onSlotPicked then moves on with it. The one
 * exception is the strategy's reward-after-ad mode when getStartStamp() is 1: if that result needs
 * an ad and none is loaded, the screen closes instead.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.ISloStrategyEvent;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机数据重新加载状态
 */
public class ReloadSlotState extends AbsSlotState {

    public static final String TAG = "ReloadSlotState";

    /**
     * Target state taken from onStart's argument; getNextState also returns it.
     */
    private Class<? extends AbsSlotState> mNextState;

    public ReloadSlotState() {
        super(TAG);
    }

    @Override
    public Class<? extends AbsSlotState> getNextState() {
        return mNextState;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        // The argument must be a state class; anything else fails when moveTo uses it.
        mNextState = (Class<? extends AbsSlotState>) arg;
        mSlotDataFun.pickSlot();
    }

    @Override
    public void onSlotPicked(RaffleResp slotResult) {
        super.onSlotPicked(slotResult);
        // This check applies only when getStartStamp() returns 1, which the log below treats as
        // the first entry to this screen. Later reloads always move on.
        if (getStartStamp() == 1) {
            final SlotViewStrategies strategies = mStrategy.getEvent(ISloStrategyEvent.class).getSlotStrategy();
            if (strategies.isRewardAfterAd()) {
                final boolean needShowAd = (strategies.needShowAd(mResContext, slotResult,
                        slotResult.getFirstEvent().getId()));
                final boolean hasAd = (mSlotDataFun.getAd().hasAnyLoaded());
                if (needShowAd && !hasAd) {
                    LogUtils.e(TAG, "onSlotPicked: Ab要求广告但首次进入本界面时不存在广告，立即关闭");
                    mDelegate.finish();
                    return;
                }
            }
        }
        moveTo(mNextState, slotResult);
    }
}
