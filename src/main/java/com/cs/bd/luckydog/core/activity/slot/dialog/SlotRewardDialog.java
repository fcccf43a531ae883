/*
 * Shows a full-screen slot-machine reward popup and reports through Listener whether the player
 * claimed the prize or gave it up. The constructor builds the view, plays a short entry animation,
 * installs the back-key handler, and reveals the close button only after three seconds. The caller
 * then supplies the prize through setRewardResult; it must be set before the result area is
 * tapped, because the claim path reads mSlotBonus. Tapping the result claims the prize, either at
 * once or after a frame animation finishes, then fades the popup out and dismisses it. Closing, by
 * button or back key, goes through a confirm dialog whose leave and stay choices are both reported
 * to statistics.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

public class SlotRewardDialog extends BaseDialog implements View.OnClickListener{
    public static final String TAG = "SlotRewardDialog";

    /**
     * Base duration in milliseconds: 200 for the entry animations, doubled to 400 for the fade-out
     * and its start delay.
     */
    private static final long ANIMATION_TIME = 200;

    private String mSlotStyle;// 游戏样式

    private View mView;

    private ImageView mCurrency;// 货币图标

    private RelativeLayout mRewardResult;// 获取奖励结果

    private ImageView mRewardBg;// 奖励背景

    private LuckyFontTextView mReward;// 获取奖励

    private ImageView mRewardGet;// 获取奖励反馈图

    private TextView mRewardTip; // 获取奖励提示

    private ImageView mRewardClose; // 获取奖励点击关闭

    private Listener mListener;

    /**
     * Prize set by setRewardResult; read by the claim paths and passed to the listener.
     */
    private RaffleResp mSlotBonus;

    public SlotRewardDialog(@NonNull ActivityProxy hostActivity, String slotStyle) {
        super(hostActivity, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        mSlotStyle = slotStyle;

        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.layout_reward_dialog, null);
            mCurrency = mView.findViewById(R.id.iv_currency);
            mRewardResult = mView.findViewById(R.id.rl_reward_result);
            mRewardResult.setOnClickListener(this);
            mRewardClose = mView.findViewById(R.id.iv_reward_close);
            mRewardClose.setVisibility(View.GONE);
            mRewardClose.setOnClickListener(this);
            // Hides the close button for the first 3000 ms. The back-key handler checks the same
            // visibility, so back does nothing during that time.
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mRewardClose.setVisibility(View.VISIBLE);
                }
            }, 3 * 1000);
            mRewardBg = mView.findViewById(R.id.iv_reward_bg);
            mReward = mView.findViewById(R.id.tv_earned_number);
            mRewardGet = mView.findViewById(R.id.iv_get_reward);
            mRewardTip = mView.findViewById(R.id.tv_reward_tip);
            startRewardInAnimation();
            onKeyListener();
            DisplayMetrics displayMetrics = mHost.getResApplicationContext().getResources().getDisplayMetrics();
            setContentView(mView, new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        }

    }

    private void onKeyListener() {
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed, so the dialog is never cancelled by the system. The
                // confirm dialog opens only on key release, and only once the close button has
                // appeared, so one press opens it once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(mRewardClose.getVisibility() == View.VISIBLE) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            showAskGiveUpDialog(true);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setRewardResult(RaffleResp slotBonus) {
        mSlotBonus = slotBonus;
        // Award type 5 selects the token background. Any other type is treated as cash and also
        // gets a currency icon.
        boolean isToken = slotBonus.getFirstAward().getType() == 5; // 是否为金币
        int resBg = isToken ? R.drawable.bg_bullet_box_token2 : R.drawable.bg_bullet_box_cash;

        String val = slotBonus.getFirstAward().getVal();
        StringBuffer tvEarned = new StringBuffer();
        tvEarned.append(val);
        tvEarned.append("!");
        // The text is the award value followed by "!", for example "25" becomes "25!".
        mReward.setText(tvEarned.toString().trim());
        // 现金
        if (!isToken) {
            // The icon is drawn from the award's currency symbol, trimmed, at a fixed size, text
            // size and three-stop gradient.
            String[] strPrice = new String[]{slotBonus.getFirstAward().getCurrencySymbol()};
            CurrentCreator.Config curConfig = new CurrentCreator.Config(strPrice[0].trim())
                    .setWidth(47.32f).setHeight(33f).setTextSize(60f)
                    .setGradientColors("#efac1c","#fffc89", "#efac1c");
            Drawable curIcon = CurrentCreator.getCurrencyIcon(getContext(), curConfig);
            mCurrency.setImageDrawable(curIcon);
        }
        mRewardBg.setImageResource(resBg);
    }

    private void startRewardInAnimation() {
        if(mRewardBg != null && mReward != null) {
            // Scales from 10% to full size around the view's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(ANIMATION_TIME);
            mRewardBg.startAnimation(scaleAnimation);
            mReward.startAnimation(scaleAnimation);
        }

        if(mReward != null && mRewardTip != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(ANIMATION_TIME);
            // A view runs one animation at a time, so this fade replaces the scale just started on
            // mReward. The reward text only fades in, while the background scales.
            mReward.startAnimation(alphaAnimation);
            mRewardTip.startAnimation(alphaAnimation);
        }
    }

    private void startRewardOutAnimation() {
        if (mRewardResult != null) {
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(ANIMATION_TIME * 2);
            // Fill-after keeps the result area transparent after the fade ends instead of snapping
            // back.
            alpha.setFillAfter(true);
            mRewardResult.startAnimation(alpha);
        }
    }

    private void startRewardGetAnimation() {
        // Value type 4 plays the cash animation, and any other value plays the token animation.
        // The drawable is cast, so both resources must be frame animations.
        int resId = mSlotBonus.getFirstAward().getValType() == 4 ? R.drawable.reward_cash_anim
                : R.drawable.reward_token_anim;
        mRewardGet.setImageResource(resId);
        mRewardGet.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mRewardGet.getDrawable();
        animationDrawable.start();
        // The delay is the sum of all frame durations, so the award fires as the animation ends.
        // For example, 10 frames of 50 ms each gives 500 ms.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    LogUtils.d(TAG, "onGetAward");
                    mListener.onGetAward(mSlotBonus);
                }
                dismiss();
            }
        }, duration);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_reward_result) {
            // In bubble-dragon mode the award is posted to the main thread at once, with no
            // animation.
            if (LuckyDogCore.getInstance().getParams().isBubbleDragon()) {
                // 气泡龙直接获取奖励
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            LogUtils.d(TAG, "onGetAward");
                            mListener.onGetAward(mSlotBonus);
                        }
                        dismiss();
                    }
                });
            } else {
                // 播放动画后获取奖励
                startRewardGetAnimation();
            }
            // In both modes the result area fades out after 400 ms. Disabling it stops repeat taps
            // from claiming the prize twice.
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startRewardOutAnimation();
                }
            }, ANIMATION_TIME * 2);
            mRewardResult.setEnabled(false);
            Statistics.uploadClickPopupWindow(mHost.getResContext(), mSlotStyle);
        } else if (id == R.id.iv_reward_close) {
            showAskGiveUpDialog(false);
        }
    }

    /**
     * The source code is "2" for the back key and "1" for the close button. The last statistic
     * value records the choice: "1" to leave, "2" to stay.
     */
    private void showAskGiveUpDialog(final boolean fromBack) {
        LogUtils.d(TAG, "showAskGiveUpDialog()");
        final AskGiveUpDialog askGiveUpDialog = new AskGiveUpDialog(mHost);
        askGiveUpDialog.setLeaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askGiveUpDialog.dismiss();
                Statistics.uploadClosePopupWindow(mHost.getResApplicationContext(), mSlotStyle, fromBack ? "2" : "1", "1");
                if(mListener != null) {
                    mListener.onDirectClose(fromBack ? "2" : "1");
                }
                // On leave, the confirm dialog is dismissed first, then the listener is told, then
                // this popup is closed. Stay only closes the confirm dialog.
                SlotRewardDialog.this.dismiss();
            }
        });
        askGiveUpDialog.setStayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askGiveUpDialog.dismiss();
                Statistics.uploadClosePopupWindow(mHost.getResApplicationContext(), mSlotStyle, fromBack ? "2" : "1", "2");
            }
        });
        askGiveUpDialog.show();
    }

    public void setListener(@NonNull Listener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the popup's owner. onGetAward receives the claimed prize. onDirectClose
     * receives the same source code as the statistics, "1" for the close button and "2" for back.
     */
    public interface Listener {

        void onGetAward(RaffleResp bonne);

        void onDirectClose(String from);
    }
}
