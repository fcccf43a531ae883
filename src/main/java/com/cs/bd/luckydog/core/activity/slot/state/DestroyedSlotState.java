/*
 * Terminal state: once entered, an activity-finish event no longer moves it anywhere.
 */
package com.cs.bd.luckydog.core.activity.slot.state;

/**
 * ac已经被销毁状态
 */
public class DestroyedSlotState extends AbsSlotState {
	
	public static final String TAG = "DestroyedSlotState";
	
	public DestroyedSlotState() {
		super(TAG);
	}

	@Override
	public void onActivityFinished() {
		// 被销毁状态下，不应该再转变状态
	}

}
