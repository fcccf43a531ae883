/*
 * State that shows the one-time reward popup for the slot result passed as the start parameter.
 * Claiming saves the reward; the save callback and the limit callback each ask the strategy
 * whether an ad is needed. The activity finishes when no ad is needed, when none can be shown, and
 * after every ad outcome.
 */
package com.cs.bd.luckydog.core.activity.slot.state;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.dialog.SlotRewardDialog;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 弹出play奖励弹窗状态
 */
public class RewardOnceSlotState extends AbsSlotState {

	public static final String TAG = "RewardOnceSlotState";

	private RaffleResp mSlotResult;

	public RewardOnceSlotState() {
		super(TAG);
	}

	@Override
	public void onStart(@Nullable Object param) {
		super.onStart(param);
		// The parameter must be a RaffleResp; null throws IllegalStateException, and any other
		// type fails the cast.
		this.mSlotResult = (RaffleResp) param;
		// 检查必要参数
		if (null == mSlotResult) {
			throw new IllegalStateException();
		}
		// 弹出奖励弹窗
		showRewardDialog();
	}

	/*弹出奖励*/
	private void showRewardDialog() {

		SlotRewardDialog dialog = new SlotRewardDialog(mDelegate, mStrategy.getCurrentStyle());
		dialog.setRewardResult(mSlotResult);
		dialog.setListener(new SlotRewardDialog.Listener() {
			@Override
			public void onDirectClose(String clickType) {
				// A direct close, by X or back, finishes the host without saving the reward.
				mDelegate.finish();
			}

			@Override
			public void onGetAward(RaffleResp slotResult) {
				// Saves the result stored in onStart rather than the callback argument; completion
				// arrives later through onSlotRewardSaved.
				mSlotDataFun.saveSlotReward(mSlotResult);
			}
		});
		dialog.show();
		Statistics.uploadShowPopupWindow(mActivity, mStrategy.getCurrentStyle());
	}


	@Override
	public void onReachLimitation(ITimestampHolder nowTimestamp, int eventId) {
		// Replaces the base countdown move with this ad-or-finish decision.
		boolean needShowAd = mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext, nowTimestamp, eventId);
		LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
		if (needShowAd) {// 是否需要显示广告
			// A false return means no ad was shown, so finish now; otherwise wait for one of the
			// ad callbacks below.
			if (!mSlotDataFun.showAd()) {
				mDelegate.finish();
			}
		} else {
			mDelegate.finish();
		}
	}

	@Override
	public void onSlotRewardSaved(RaffleResp slotResult) {
		super.onSlotRewardSaved(slotResult);
		// The same decision, keyed by the saved result and its first event's id.
		boolean needShowAd = mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext, slotResult,
				slotResult.getFirstEvent().getId());
		LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
		if (needShowAd) {// 是否需要显示广告
			if (!mSlotDataFun.showAd()) {
				mDelegate.finish();
			}
		} else {
			mDelegate.finish();
		}
	}

	@Override
	public void onAdRewarded() {
		// Finishing here and in the next two hooks means every ad outcome ends the activity.
		super.onAdRewarded();
		mDelegate.finish();
	}

	@Override
	public void onAdInterrupted() {
		super.onAdInterrupted();
		mDelegate.finish();
	}

	@Override
	public void onNoAd() {
		super.onNoAd();
		mDelegate.finish();
	}

}
