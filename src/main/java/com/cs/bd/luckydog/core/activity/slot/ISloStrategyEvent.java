package com.cs.bd.luckydog.core.activity.slot;

import android.content.Intent;

import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;

/**
 * Event of the slot screen that holds the slot possibility it was opened with and the view
 * strategy picked from it.
 */
public interface ISloStrategyEvent {

    /**
     * Intent extra that carries the slot possibility as JSON.
     */
    String SLOT_POSSIBILITY = "slot_possibility";

    /**
     * Reads the possibility from the launch intent; must run before any other fun reads it.
     */
    void setupSlotPossibility(Intent intent);

    /**
     * Holds what setupSlotPossibility read; its raffle bean may be null.
     */
    SlotPossibility getSlotPossibility();

    /**
     * Follows from the possibility's strategy index, so it is valid only after setup too.
     */
    SlotViewStrategies getSlotStrategy();
}
