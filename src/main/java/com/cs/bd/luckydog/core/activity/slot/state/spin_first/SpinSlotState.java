/*
 * Drives a slot machine round that the user ends by pressing the action button, with the draw
 * result handed in when the state starts. onStart stores that RaffleResp, starts the slot machine
 * view with it and turns the button into a stop button. A click marks the round as manually
 * stopped, at most once per two seconds. When the machine reports completion, an automatic finish
 * shows a reward dialog first, while a manual finish goes straight to handleResult. handleResult
 * either shows an ad or saves the reward, and a saved reward or an interrupted ad moves the flow
 * to ReloadSlotState with ReadySlotState as its parameter.
 */
package com.cs.bd.luckydog.core.activity.slot.state.spin_first;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.cs.bd.luckydog.core.activity.slot.state.AbsSlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReadySlotState;
import com.cs.bd.luckydog.core.activity.slot.state.common.ReloadSlotState;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 老虎机手动状态 <p>
 * 1、用户需要点击中断按钮才可结束<p>
 * 2、需要看完视频
 */
public class SpinSlotState extends AbsSlotState implements SpinSlotRewardDialog.Listener {

    public static final String TAG = "SpinSlotState";
    /** 点击间隔 */
    private static final long INTERVAL_AD_CLICK = 2 * 1000;
    /** 抽奖结果 **/
    private RaffleResp mSlotResult;

    /**
     * Time of the last accepted action-button click in milliseconds; it starts at 0, so the first
     * click always passes the interval check.
     */
    private long mLastClickTime;
    /**
     * Reset in onStart and set by an accepted click; onSlotCompleted reads it to choose between
     * the reward dialog and direct handling.
     */
    private boolean mIsManualComplete;

    public SpinSlotState() {
        super(TAG);
    }

    @Override
    public void onStart(@Nullable Object raffleResp) {
        super.onStart(raffleResp);
        mStrategy.showSlot();
        // The parameter must be a RaffleResp or the cast throws; a null result finishes the
        // delegate, though showSlot has already run above.
        this.mSlotResult = (RaffleResp) raffleResp;
        if (mSlotResult == null) {
            mDelegate.finish();
            return;
        }

        mIsManualComplete = false;
        // 根据结果信息进行抽奖轮盘信息展示
        setSpinState(true);
        mStrategy.getSlotMachineView().start(mSlotResult);
        Statistics.uploadShowPopupWindow(mResContext, "3");
    }

    @Override
    public void onActionButtonClick() {
        super.onActionButtonClick();

        long currentTimeMillis = System.currentTimeMillis();
        // Throttle example: with the last accepted click at 10000 ms, a click at 11500 ms gives
        // 1500 < 2000 and is ignored without updating the timestamp, while a click at 12000 ms is
        // accepted.
        if (currentTimeMillis - mLastClickTime >= INTERVAL_AD_CLICK) {
            // 手动中断
            setSpinState(false);
            // 标记为手动停止
            mIsManualComplete = true;
            // 老虎机停止
            LogUtils.i(mTag, "老虎机转动手动完成");

            Statistics.uploadClickPopupWindow(mResContext, mStrategy.getCurrentStyle());
            mLastClickTime = currentTimeMillis;
        }
    }

    @Override
    public void onSlotCompleted(RaffleResp result) {
        super.onSlotCompleted(result);
        LogUtils.i(mTag, "老虎机转动完成,是否是自动完成:" + !mIsManualComplete);
        // An automatic finish uses the result reported by the machine, a manual finish uses the
        // result stored in onStart.
        if (!mIsManualComplete) {
            // 自动结束转动展示对话框
            showRewardDialog(result);
        } else {
            // 手动结束时延用本地数据展示
            handleResult(mSlotResult);
        }
        TextView actionButton = mStrategy.getActionButton();
        // Restores the clickability that a manual stop removed, and replaces the stop background
        // with the normal one.
        actionButton.setClickable(true);
        if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
            actionButton.setBackgroundResource(R.drawable.btn_spin_slot_bubble);
        } else {
            actionButton.setBackgroundResource(R.drawable.btn_spin_slot2);
        }
    }

    /**
     * 设置按钮状态
     */
    private void setSpinState(boolean isSpin) {
        TextView actionButton = mStrategy.getActionButton();
        // Both modes show the stop text; only clickability and background differ, and the spinning
        // mode also re-enables the button.
        actionButton.setText(BTN_STOP);
        // true是转动状态
        if (isSpin) {
            actionButton.setEnabled(true);
            actionButton.setClickable(true);
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
                actionButton.setBackgroundResource(R.drawable.btn_spin_slot_bubble_stop);
            } else {
                actionButton.setBackgroundResource(R.drawable.btn_spin_slot2_stop);
            }
        } else {
            actionButton.setClickable(false);
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
                actionButton.setBackgroundResource(R.drawable.btn_spin_slot_bubble);
            } else {
                actionButton.setBackgroundResource(R.drawable.btn_spin_slot2);
            }
        }
    }

    /**
     * 展示奖励界面
     */
    private void showRewardDialog(RaffleResp resp) {
        // "3" is the same source code this state uses for its show and reward-click statistics.
        SpinSlotRewardDialog dialog = new SpinSlotRewardDialog(mDelegate, "3");
        dialog.setRewardResult(resp);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * 点击了关闭按钮
     */
    @Override
    public void onDirectClose(String from) {
        LogUtils.i(mTag, "奖励界面展示回调，点击关闭,未领取奖励");
        mDelegate.finish();
    }

    /**
     * 获取了奖励
     */
    @Override
    public void onGetAward(RaffleResp resp) {
        LogUtils.i(mTag, "奖励界面展示回调，点击领奖");
        handleResult(resp);
        Statistics.uploadClickReward(mResContext, "3");
    }

    /**
     * Requires resp.getFirstEvent() to be non-null. If an ad is needed, the reward is saved later
     * in onAdRewarded; otherwise it is saved now, and both paths end in onSlotRewardSaved.
     */
    private void handleResult(RaffleResp resp) {
        // 处理红包结果
        boolean needShowAd = mSlotStrategyFun.getSlotStrategy().needShowAd(mResContext, resp, resp.getFirstEvent().getId());
        LogUtils.i(mTag, "ab是否出广告:" + needShowAd);
        if (needShowAd) {
            // 展示广告
            mSlotDataFun.showAd();
        } else {
            // 保存老虎机结果
            mSlotDataFun.saveSlotReward(resp);
        }
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        // Saves the result stored in onStart, not the one passed through the reward dialog.
        LogUtils.i(mTag, "收到广告回调，已完整看完视频并关闭广告");
        // 保存老虎机结果
        mSlotDataFun.saveSlotReward(mSlotResult);
    }

    @Override
    public void onAdInterrupted() {
        super.onAdInterrupted();
        // A video not watched to the end saves nothing and restarts the flow the same way a saved
        // reward does.
        LogUtils.i(mTag, "未收到广告回调，没有看完视频并关闭广告");
        // 重置状态
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }

    @Override
    public void onSlotRewardSaved(RaffleResp resp) {
        super.onSlotRewardSaved(resp);
        LogUtils.i(mTag, "记录用户的奖励，已执行完毕");
        // 重置状态
        moveTo(ReloadSlotState.class, ReadySlotState.class);
    }

}
