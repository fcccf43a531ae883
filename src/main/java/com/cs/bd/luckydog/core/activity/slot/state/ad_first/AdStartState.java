/*
 * Decides, once a raffle result arrives, whether an ad must play before the slot spins. onStart
 * casts its argument to RaffleResp and asks the slot strategy whether the result's first event
 * needs an ad. If no ad is needed it moves straight to OneShotState. If one is needed and one is
 * already loaded it shows that ad, otherwise it closes the screen. The stored result is later
 * handed to OneShotState from onAdRewarded, and an interrupted ad closes the screen.
 */
package com.cs.bd.luckydog.core.activity.slot.state.ad_first;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.OneShotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 进入启动画面
 */
public class AdStartState extends AbsSlotState {

    public static final String TAG = "AdStartState";

    /**
     * Result given to onStart, kept so that onAdRewarded can pass it on to OneShotState.
     */
    private RaffleResp mSlotResult;

    public AdStartState() {
        super(TAG);
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mSlotResult = ((RaffleResp) arg);
        // A null argument fails at once with IllegalStateException, since every branch below needs
        // the result.
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        boolean needShowAd = (mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext,
                mSlotResult, mSlotResult.getFirstEvent().getId()));
        LogUtils.d(mTag, "onSlotPicked: 当前老虎机参数：", mSlotResult, "，ab是否需要广告:", Boolean.valueOf(needShowAd));
        if (needShowAd) {
            // Only an ad that is already loaded is shown; nothing waits for loading, so with no
            // cached ad the screen ends here.
            if (mSlotDataFun.getAd().hasAnyLoaded()) {
                LogUtils.d(mTag, "onSlotPicked: 存在缓存广告，立即展示");
                mSlotDataFun.showAd();
            } else {
                LogUtils.d(mTag, "onSlotPicked: 不存在缓存广告，返回默认界面");
                mDelegate.finish();
            }
        } else {
            LogUtils.d(mTag, "onSlotPicked: AB无需广告，直接进入老虎机转动");
            moveTo(OneShotState.class, mSlotResult);
        }
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // Guards against onAdRewarded arriving before onStart has stored a result to spin with.
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        LogUtils.d(mTag, "onAdRewarded: 广告展示完毕，进入老虎机转动");
        moveTo(OneShotState.class, mSlotResult);
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        LogUtils.d(mTag, "onAdInterrupted: 广告展示中断，返回默认界面");
        mDelegate.finish();
    }
}
