/*
 * Starts the slot flow in ReloadSlotState, which hands over to AdStartState; all other behaviour
 * comes from AbsSlotStateStrategy.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.slot.state.ad_first.AdStartState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;

public class AdFirstSlotStrategy extends AbsSlotStateStrategy {
    public static final String TAG = "AdFirstSlotStrategy";

    public AdFirstSlotStrategy() {
        super(TAG, ReloadSlotState.class, AdStartState.class);
    }

}
