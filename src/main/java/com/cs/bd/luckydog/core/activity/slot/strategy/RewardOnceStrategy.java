/*
 * Starts the slot flow in ReloadSlotState, which hands over to RewardOnceSlotState; everything
 * else is inherited from AbsSlotStateStrategy.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.slot.state.RewardOnceSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;

public class RewardOnceStrategy extends AbsSlotStateStrategy {

    public static final String TAG = "RewardOnceStrategy";

    public RewardOnceStrategy() {
        super(TAG, ReloadSlotState.class, RewardOnceSlotState.class);
    }
}
