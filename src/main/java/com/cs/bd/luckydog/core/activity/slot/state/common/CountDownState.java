/*
 * Shows the slot with its action disabled and runs a countdown on the action button until just
 * past the end of the current day. When the countdown finishes, it moves to the state and argument
 * given in Params. onStart must receive a Params, and onCountDownFinished reads the Params that
 * onStart stored.
 */
package com.cs.bd.luckydog.core.activity.slot.state.common;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.TimeUtils;

/**
 * 进入可转动的倒计时状态
 */
public class CountDownState extends AbsSlotState {

    public static final String TAG = "CountDownState";

    private Params mParams;

    public CountDownState() {
        super(TAG);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mParams = ((Params) arg);
        if (mParams == null) {
            throw new IllegalStateException();
        }
        mStrategy.showSlot();
        disableAction();
        final long mCurRealTimestamp = mParams.mCurRealTimestamp;
        final long curDayStart = TimeUtils.getDayStart(mCurRealTimestamp);

        // Milliseconds left until day start plus 24 hours, plus 100 ms so that the countdown ends
        // after the boundary. For example, with a day start of 0 and a timestamp of 86,000,000,
        // delay = 86,400,000 − 86,000,000 + 100 = 400,100.
        final long delay = curDayStart + 86_400_000L - mCurRealTimestamp + 100L;

        LogUtils.d(mTag, "onStart: 开始倒计时", delay);

        mStrategy.getActionButton().startCountDownByLength(delay);
    }

    @Override
    public void onCountDownFinished() {
        super.onCountDownFinished();
        // The next state's argument is null when Params was built with the two-argument
        // constructor.
        moveTo(mParams.mNextState, mParams.mNextStateParams);
    }

    /**
     * Argument for onStart: the timestamp the countdown is measured from, the state to enter
     * afterwards, and that state's optional argument.
     */
    public static class Params {

        final long mCurRealTimestamp;

        final Class<? extends AbsSlotState> mNextState;

        final Object mNextStateParams;

        public Params(long curRealTimestamp, Class<? extends AbsSlotState> nextState) {
            this(curRealTimestamp, nextState, null);
        }

        public Params(long curRealTimestamp, Class<? extends AbsSlotState> nextState,
                      @Nullable Object nextStateParams) {
            mCurRealTimestamp = curRealTimestamp;
            mNextState = nextState;
            mNextStateParams = nextStateParams;
        }
    }
}
