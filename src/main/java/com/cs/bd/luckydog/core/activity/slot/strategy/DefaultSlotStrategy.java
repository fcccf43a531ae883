/*
 * Starts the slot flow in ReloadSlotState with ReadySlotState as the next state. It also records
 * close events and action-button clicks, and the Home-key type always reports this strategy as
 * showing.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.view.View;

import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.statistic.Statistics;

public class DefaultSlotStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "DefaultSlotStrategy";

    public DefaultSlotStrategy() {
        super(TAG, ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    protected void onClose(String from) {
        super.onClose(from);
        Statistics.uploadClosePopupWindow(getActivity(), getCurrentStyle(), from);
    }

    @Override
    public void onClick(View v) {
        // The click is forwarded to the current state first, then recorded on every action-button
        // press without throttling.
        super.onClick(v);
        if (v == getActionButton()) {
            Statistics.uploadClickPopupWindow(getActivity(), getCurrentStyle());
        }
    }
}
