/*
 * Opens with a reward dialog for the RaffleResp given to onStart. Closing the dialog finishes the
 * screen, and claiming the reward either shows an ad or saves the reward, depending on needShowAd.
 * After an ad: a rewarded ad saves the reward, an interrupted ad falls back to ReadySlotState with
 * the same result, and having no ad finishes the screen. Once the reward is saved, the slot is
 * shown and ReloadSlotState fetches a new result before entering ReadySlotState.
 */
package com.cs.bd.luckydog.core.activity.slot.state.reward_first;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.slot.dialog.SlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机启动奖励弹窗
 */
public class RewardStartState extends AbsSlotState {

    public static final String TAG = "RewardStartState";

    private RaffleResp mSlotResult;

    public RewardStartState() {
        super(TAG);
    }

    @Override
    public void onStart(@Nullable Object arg) {
        super.onStart(arg);
        mSlotResult = ((RaffleResp) arg);
        if (mSlotResult == null) {
            throw new IllegalStateException();
        }
        showRewardDialog();
    }

    /**
     * Builds the dialog for the current style and the stored result, routes its two callbacks into
     * this state, shows it, and uploads a popup statistic.
     */
    private void showRewardDialog() {
        final SlotRewardDialog dialog = new SlotRewardDialog(mDelegate, mStrategy.getCurrentStyle());
        dialog.setRewardResult(mSlotResult);
        dialog.setListener(new SlotRewardDialog.Listener() {
            @Override
            public void onDirectClose(String activeResult) {
                mDelegate.finish();
            }

            @Override
            public void onGetAward(RaffleResp slotResult) {
                // The ad decision uses the result passed back by the dialog, while the save below
                // uses the stored mSlotResult.
                final boolean needShowAd = (mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext, slotResult,
                        slotResult.getFirstEvent().getId()));
                LogUtils.d(mTag, "ab是否需要广告:", needShowAd);
                if (needShowAd) {
                    mSlotDataFun.showAd();
                } else {
                    mSlotDataFun.saveSlotReward(mSlotResult);
                }
            }
        });
        dialog.show();
        Statistics.uploadShowPopupWindow(mActivity, mStrategy.getCurrentStyle());
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // A completed ad saves the reward, which leads on to onSlotRewardSaved.
        mSlotDataFun.saveSlotReward(mSlotResult);
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        // The reward is not saved here; the same result goes to ReadySlotState so that the user
        // can still spin.
        moveTo(ReadySlotState.class, mSlotResult);
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        LogUtils.d(TAG, "不存在缓存广告，" + " 直接关闭");
        mDelegate.finish();
    }

    @Override
    public void onSlotRewardSaved(RaffleResp result) {
        super.onSlotRewardSaved(result);
        // onStart of this state never calls showSlot, so the slot view is shown here before
        // leaving.
        mStrategy.showSlot();
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }
}
