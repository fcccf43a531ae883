/*
 * Base slot view that drives a state machine of AbsSlotState objects. StateCtrl binds each state
 * to this strategy through setup. onCreate registers this class as the slot machine listener and
 * starts the subclass's chosen state with its parameter. Slot machine, ad, countdown, limit and
 * saved-reward callbacks are forwarded to whichever state is current. Between onResume and onPause
 * a receiver for system-dialog closes reports Home key presses, typed by whether the ready screen
 * is involved.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.activity.slot.ISlotDataEvent;
import com.cs.bd.luckydog.core.activity.slot.SimpleSlotView;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineView;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.OneShotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;

import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

public abstract class AbsSlotStateStrategy extends SimpleSlotView implements SlotMachineView.Listener {

    /**
     * StateCtrl passes states to this callback, which binds each one to this strategy through
     * setup so it can reach the views and data helpers.
     */
    public final StateCtrl<AbsSlotState> mStateCtrl = new StateCtrl<>(new Callback<AbsSlotState>() {
        @Override
        public void onCall(AbsSlotState absSlotState) {
            absSlotState.setup(AbsSlotStateStrategy.this);
        }
    });
    public final String mTag;
    public final Class<? extends AbsSlotState> mStartClz;
    /**
     * Passed to the first state; every subclass here starts in ReloadSlotState and uses this to
     * name the state that follows it.
     */
    private final Object mStartParams;

    public AbsSlotStateStrategy(String tag, Class<? extends AbsSlotState> startClz) {
        this(tag, startClz, null);
    }

    public AbsSlotStateStrategy(String tag, Class<? extends AbsSlotState> startClz, @Nullable Object startParams) {
        super(tag);
        this.mTag = tag;
        this.mStartClz = startClz;
        this.mStartParams = startParams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before the first state starts, so any spin that state begins reports
        // back through onCompleted.
        getSlotMachineView().setListener(this);
        // 开始状态
        mStateCtrl.start(mStartClz, mStartParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because Android throws when
        // unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(mHomeKeyReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getCurrent().onActivityFinished();
    }

    public AbsSlotState getCurrent() {
        return mStateCtrl.getCurrent();
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // 界面恢复后再通知当前状态
        getEvent(ISlotDataEvent.class).doOnResume(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                getCurrent().onAdRewarded();
            }
        });
    }

    @Override
    public void onAdInterrupted() {
        // Unlike onAdRewarded, this is forwarded at once without waiting for the screen to resume.
        getCurrent().onAdInterrupted();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == getActionButton()) {
            getCurrent().onActionButtonClick();
        }
    }

    @Override
    public void onSlotPicked(RaffleResp result) {
        getCurrent().onSlotPicked(result);
    }

    @Override
    public void onStartRunning() {
        getCurrent().onSlotStartRunning();
    }

    @Override
    public void onCompleted(Object result) {
        // The machine reports a plain Object; the cast assumes it is always a RaffleResp.
        getCurrent().onSlotCompleted((RaffleResp) result);
    }

    /**
     * Idle notifications are deliberately not forwarded to states.
     */
    @Override
    public void onIdle() {
    }

    @Override
    public void onCountDownFinished() {
        super.onCountDownFinished();
        getCurrent().onCountDownFinished();
    }

    @Override
    public void onReachLimitation(ITimestampHolder holder, int eventId) {
        getCurrent().onReachLimitation(holder, eventId);
    }

    @Override
    public void onSlotRewardSaved(RaffleResp data) {
        super.onSlotRewardSaved(data);
        getCurrent().onSlotRewardSaved(data);
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        // 打点广告显示失败
        Statistics.uploadPopupAdShowFail(getResContext(), getCurrentStyle());
        getCurrent().onNoAd();
    }

    /**
     * True for DefaultSlotStrategy. Otherwise it is true when the current state, its previous
     * state, or the next state of a ReloadSlotState is ReadySlotState, or when the current state
     * is a OneShotState. For example, ReloadSlotState heading to ReadySlotState counts, while
     * ReloadSlotState heading to SpinSlotState counts only if it came from ReadySlotState.
     */
    private boolean isSlotShowState() {
        if (AbsSlotStateStrategy.this instanceof DefaultSlotStrategy) {
            return true;
        }

        AbsSlotState current = getCurrent();
        Class prevState = current.getPrevState();
        Class nextState = current instanceof ReloadSlotState ? ((ReloadSlotState)current).getNextState() : null;

        return isDefaultStatus(prevState) || isDefaultStatus(nextState) || isDefaultStatus(current.getClass()) || (current instanceof OneShotState);
    }

    private boolean isDefaultStatus(@Nullable Class stateClz) {
        return stateClz == ReadySlotState.class;
    }

    private final BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String code = intent.getStringExtra("reason");
                // Only the "homekey" reason is counted; other reasons for closing system dialogs,
                // or a missing reason, are ignored.
                if (code != null && code.equals("homekey")) {
                    // 按下Home事件
                    String type = isSlotShowState() ? "2" : "1";
                    Statistics.uploadClickHome(getActivity(), getCurrentStyle(), type);
                }
            }
        }
    };
}
