/*
 * Holds the SlotPossibility parsed from the launching intent and derives the view strategy from
 * its strategy index; setupSlotPossibility must run before either getter is used.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Intent;

import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;

import flow.frame.activity.Fun;

public class SlotStrategyFun extends Fun implements ISloStrategyEvent{

	private SlotPossibility mPossibility;

	@Override
	public void setupSlotPossibility(Intent intent) {
		String extra = intent.getStringExtra(SLOT_POSSIBILITY);
		mPossibility = SlotPossibility.from(extra);
		// Fails when SlotPossibility.from returns null for the extra.
		if (mPossibility == null) throw new IllegalStateException();
	}

	@Override
	public SlotPossibility getSlotPossibility() {
		return mPossibility;
	}

	@Override
	public SlotViewStrategies getSlotStrategy() {
		return SlotViewStrategies.getSlotStrategy(
				getSlotPossibility().getStrategyIdx());
	}
}
