/*
 * Waits for the action button, then spins the slot either directly or after a rewarded ad,
 * depending on the strategy's needShowAd for the result's first event. After a spin it saves the
 * reward. Once the reward is saved, it goes through ReloadSlotState back into a new ReadySlotState
 * with a fresh result. Starting also uploads show statistics for the current style.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机待转动状态
 */
public class ReadySlotState extends AbsSlotState {

    public static final String TAG = "ReadySlotState";

    /**
     * Minimum gap in milliseconds between ad requests triggered by button clicks.
     */
    private static final long INTERVAL_AD_CLICK = 2_000L;

    private RaffleResp mSlotResult;

    /**
     * Time of the last click that requested an ad. It starts at 0, so the first click always
     * passes the gap check.
     */
    private long mLastClickShowAd;

    public ReadySlotState() {
        super(TAG);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mStrategy.showSlot();
        mSlotResult = (RaffleResp) arg;
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        enableAction(mSlotResult);
        // The popup statistic is sent only when the current style is "1"; the slot statistic below
        // is sent for every style.
        if ("1".equals(mStrategy.getCurrentStyle())) {
            Statistics.uploadShowPopupWindow(mResContext, "1");
        }
        Statistics.uploadShowSlot(mResContext, mStrategy.getCurrentStyle());
    }

    @Override
    public void onActionButtonClick() {
        super.onActionButtonClick();
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        final boolean needShowAd = (mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext, mSlotResult, mSlotResult.getFirstEvent().getId()));
        if (!needShowAd) {
            startSlotAndDisableAction(mSlotResult);
        } else {
            long now = System.currentTimeMillis();
            // Throttles repeat clicks. A click 1,000 ms after the last ad request does not call
            // showAd again, while one 2,000 ms or more later does. Either way, the click statistic
            // below is still uploaded.
            if (now - mLastClickShowAd >= INTERVAL_AD_CLICK) {
                mSlotDataFun.showAd();
                mLastClickShowAd = now;
            }
        }
        Statistics.uploadClickSlot(mResContext, mStrategy.getCurrentStyle(), "1");
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // Unlike the other handlers, a missing result is skipped quietly here instead of throwing.
        if (mSlotResult != null) {
            startSlotAndDisableAction(mSlotResult);
        }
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
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }
}
