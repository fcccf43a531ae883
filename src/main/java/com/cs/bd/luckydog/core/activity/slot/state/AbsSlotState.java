/*
 * Base for the slot screen's states, which run inside a StateCtrl state machine. setup must be
 * called before any hook: it prefixes the tag and caches the activity, resource context, host and
 * the two event interfaces taken from the strategy. Most hooks only log. Two do more:
 * onActivityFinished moves to DestroyedSlotState, and onReachLimitation moves to CountDownState.
 * The protected helpers start the slot view and switch the strategy's action button between
 * disabled and enabled.
 */
package com.cs.bd.luckydog.core.activity.slot.state;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.ISloStrategyEvent;
import com.cs.bd.luckydog.core.activity.slot.ISlotDataEvent;
import com.cs.bd.luckydog.core.activity.slot.state.common.CountDownState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.activity.slot.strategy.AbsSlotStateStrategy;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.ActivityProxy;
import flow.frame.util.StateCtrl;

public abstract class AbsSlotState extends StateCtrl.CountState {

	/**
	 * String resource ids used as action-button labels; disableAction shows BTN_LUCKY.
	 */
	public static final int BTN_LUCKY = R.string.luckydog_dialog_btn_lucky;

	public static final int BTN_STOP = R.string.luckydog_slot2_btn_stop;

	protected Activity mActivity;

	protected Context mResContext;

	protected ActivityProxy mDelegate;

	protected ISlotDataEvent mSlotDataFun;

	protected ISloStrategyEvent mSlotStrategyFun;

	protected AbsSlotStateStrategy mStrategy;

	protected String mTag;

	public AbsSlotState(String tag) {
		mTag = tag;
	}

	public void setup(AbsSlotStateStrategy strategy) {
		// With strategy tag "A", a state built with "ReadySlotState" becomes "A_ReadySlotState";
		// each further call prepends the strategy tag again.
		this.mTag = strategy.mTag + "_" + this.mTag;
		this.mStrategy = strategy;
		mActivity = strategy.getActivity();
		mResContext = strategy.getResContext();
		mDelegate = strategy.getHost();
		mSlotStrategyFun = strategy.getEvent(ISloStrategyEvent.class);
		mSlotDataFun = strategy.getEvent(ISlotDataEvent.class);
	}

	@Override
	public void onStart(@Nullable Object param) {
		super.onStart(param);
		LogUtils.d(mTag, "onStart: ");
	}

	/**
	 * 没有广告回调
	 */
	public void onNoAd() {
	}

	/**
	 * 选中要抽取的老虎机
	 *
	 * @param slotResult
	 */
	public void onSlotPicked(RaffleResp slotResult) {
		LogUtils.d(mTag, "onSlotPicked: ");
	}

	/**
	 * 广告看完回调
	 */
	public void onAdRewarded() {
		LogUtils.d(mTag, "onAdRewarded: ");
	}

	/**
	 * 广告中断回调（普通广告）
	 */
	public void onAdInterrupted() {
		LogUtils.d(mTag, "onAdInterrupted: ");
	}

	/**
	 * 点击了操作按钮
	 */
	public void onActionButtonClick() {
		LogUtils.d(mTag, "onActionButtonClick: ");
	}

	/**
	 * 轮盘开始转动
	 */
	public void onSlotStartRunning() {
		LogUtils.d(mTag, "onSlotStartRunning: ");
	}

	/**
	 * 轮盘停止转动
	 */
	public void onSlotCompleted(RaffleResp slotResult) {
		LogUtils.d(mTag, "onSlotCompleted: ", slotResult);
	}

	/**
	 * 倒计时到点了
	 */
	public void onCountDownFinished() {
		LogUtils.d(mTag, "onCountDownFinished: ");
	}

	/**
	 * Activity结束回调
	 */
	public void onActivityFinished() {
		LogUtils.d(mTag, "onActivityFinished: ");
		moveTo(DestroyedSlotState.class);
	}

	/**
	 * 达到次数限制回调
	 */
	public void onReachLimitation(ITimestampHolder nowTimestamp, int eventId) {
		// Passes the mapped current timestamp and two state classes to the countdown; the eventId
		// argument is not used here.
		moveTo(CountDownState.class, new CountDownState.Params(nowTimestamp.mapNowTimestamp(), ReloadSlotState.class, ReadySlotState.class));
	}

	/**
	 * 领取老虎机奖励完成收回调
	 */
	public void onSlotRewardSaved(RaffleResp slotResult) {
		LogUtils.d(mTag, "onSlotRewardSaved: ");
	}

	/**
	 * 启动老虎机-禁用技能点
	 */
	protected void startSlotAndDisableAction(RaffleResp slotResult) {
		// Starts the spin with the given result first, then locks the button so it cannot be
		// tapped again mid-spin.
		mStrategy.getSlotMachineView().start(slotResult);
		disableAction();
	}

	/**
	 * 禁用技能点
	 */
	protected void disableAction() {
		// A disabled button is relabelled BTN_LUCKY, replacing any remaining-count text set by
		// enableAction.
		TextView actionButton = mStrategy.getActionButton();
		actionButton.setEnabled(false);
		actionButton.setText(AbsSlotState.BTN_LUCKY);
	}

	/**
	 * 启用技能点
	 *
	 * @param slotResult ac中的相关配置信息
	 */
	protected void enableAction(RaffleResp slotResult) {

		// Uses the result's first event, whose id and mapped timestamp key the stored usage
		// record.
		Event event = slotResult.getFirstEvent();
		// 已使用次数记录
		Pair<Long, Integer> eventRecord = Configs.getInstance(mResContext).getEarnConfig()
				.getEventRecord(event.mapNowTimestamp(), event.getId());
		// 剩余次数
		int totalCount = event.getCountLimitation();
		// The used count is the pair's second value; with no record nothing counts as used. For
		// example, limit 5 with 2 used gives 3.
		int remainingCount = eventRecord != null ? totalCount - eventRecord.second : totalCount;

		CharSequence btnSpin = mResContext.getText(R.string.luckydog_dialog_btn_free_spin);

		// Produces a label such as the free-spin text followed by "(3/5)".
		String spinText = btnSpin.toString() + "(" + remainingCount + "/" + totalCount + ")";

		TextView actionButton = mStrategy.getActionButton();
		actionButton.setEnabled(true);
		// Clickability is also restored, along with enabled.
		actionButton.setClickable(true);
		actionButton.setText(spinText);
		LogUtils.d(mTag, "enableAction: 启用了按钮:" + actionButton.isEnabled());
	}
}
