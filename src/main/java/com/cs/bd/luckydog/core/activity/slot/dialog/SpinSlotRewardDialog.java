/*
 * Full-screen reward popup shown after a slot spin. The constructor inflates the layout, wires
 * clicks and the back key, runs the entrance animation, sizes the content to the display, applies
 * style-specific visibility and records a popup statistic. setRewardResult then fills in the
 * amount, background and currency icon. In style "3" the user claims by tapping the result area,
 * which notifies the Listener, and can give up through a delayed close button or the back key,
 * both of which open a confirm dialog. Other styles offer an OK button that only dismisses.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

public class SpinSlotRewardDialog extends BaseDialog implements View.OnClickListener {

	private ImageView mCurrency;

	private RelativeLayout mRewardResult;

	private ImageView mRewardClose;//关闭

	private ImageView mRewardBg;

	private LuckyFontTextView mReward;

	private LuckyFontTextView mTvTips;

	private TextView mRewardTip;

	private LuckyFontTextView mBtnOk;

	private RaffleResp mSlotResult;

	private Listener mListener;

	private String slotStyle;


	/**
	 * Duration in milliseconds shared by the scale and fade entrance animations.
	 */
	private static final long ANIMATION_TIME = 200;

	/**
	 * Gradient stops, in order, for the generated currency icon; they are used only by
	 * setRewardResult for cash rewards.
	 */
	private static final String FONT_COLOR_1 = "#efac1c";

	private static final String FONT_COLOR_2 = "#fffc89";

	private static final String FONT_COLOR_3 = "#efac1c";

	public SpinSlotRewardDialog(@NonNull ActivityProxy proxy, String slotStyle) {
		super(proxy, R.style.FullScreenDialog);

		// Outside taps must not dismiss, so the popup closes only through the click targets or the
		// give-up prompt.
		setCanceledOnTouchOutside(false);

		this.slotStyle = slotStyle;
		LayoutInflater inflater = getLayoutInflater();

		View view = inflater.inflate(R.layout.layout_spin_reward_result, null, false);

		// 初始化文案
		mTvTips = view.findViewById(R.id.tv_earn);
		mTvTips.setText(getContext().getString(R.string.luckydog_reward_toast_prefix));

		mCurrency = view.findViewById(R.id.iv_currency);

		mRewardResult = view.findViewById(R.id.rl_reward_result);

		// The whole result area is a click target, but it only reacts when refreshUiView makes it
		// clickable.
		mRewardResult.setOnClickListener(this);

		mRewardClose = view.findViewById(R.id.iv_reward_close);

		// Hidden at first; only style "3" reveals it, after a delay, and the back-key handler
		// checks this visibility to decide whether a give-up prompt is allowed.
		mRewardClose.setVisibility(View.GONE);

		mRewardClose.setOnClickListener(this);

		mRewardBg = view.findViewById(R.id.iv_reward_bg);

		mReward = view.findViewById(R.id.tv_earned_number);

		mRewardTip = view.findViewById(R.id.tv_reward_tip);

		mBtnOk = view.findViewById(R.id.btn_ok);

		mBtnOk.setOnClickListener(this);


		// Back is consumed for both press and release, so it never closes the popup directly;
		// other keys return false and fall through to default handling.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if (mRewardClose.getVisibility() == View.VISIBLE) {
						// Acting only on ACTION_UP keeps the press and release of one back tap
						// from opening two prompts.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							showAskGiveUpDialog(true);
						}
					}
					return true;
				} else {
					return false;
				}
			}
		});

		// Runs before setContentView and before any reward is set, so it animates whatever the
		// layout shows by default.
		startResultAnimation();

		Resources resources = mHost.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Content fills the full display in pixels, for example 1080 by 1920 on such a screen.
		setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));

		refreshUiView(slotStyle);

		Statistics.uploadPopupReward(mHost.getResContext(), slotStyle);
	}

	/**
	 * Style "3" means tap-to-claim with a delayed exit; every other value, null included, shows an
	 * OK button and leaves the result area unclickable.
	 */
	private void refreshUiView(String slotStyle) {

		if ("3".equals(slotStyle)) {
			mRewardTip.setVisibility(View.VISIBLE);
			mBtnOk.setVisibility(View.GONE);
			mRewardResult.setClickable(true);
			//延迟3s 显示关闭按钮
			CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mRewardClose.setVisibility(View.VISIBLE);
				}
			}, 3000);
		} else {
			mRewardTip.setVisibility(View.GONE);
			mBtnOk.setVisibility(View.VISIBLE);
			mRewardResult.setClickable(false);
		}
	}

	/**
	 * Requires a non-null result with a first award. Award type 5 selects the token background and
	 * keeps the currency icon unchanged; any other type selects the cash background and builds an
	 * icon from the currency symbol. The amount is shown as the value plus "!", so "0.50" becomes
	 * "0.50!".
	 */
	public void setRewardResult(RaffleResp slotResult) {

		mSlotResult = slotResult;

		boolean isToken = slotResult.getFirstAward().getType() == 5; // isToken为true时是代币奖励，为false时是现金奖励

		int bgResource = isToken ? R.drawable.bg_bullet_box_token2 : R.drawable.bg_bullet_box_cash;

		String money = slotResult.getFirstAward().getVal();

		StringBuffer sb = new StringBuffer();
		mReward.setText(sb.append(money).append("!").toString().trim());

		if (!isToken) {

			String currencySymbol = slotResult.getFirstAward().getCurrencySymbol();

			// The symbol must be non-null because it is trimmed before the icon config is built.
			CurrentCreator.Config config = new CurrentCreator.Config(currencySymbol.trim())
					.setWidth(47.32f)
					.setHeight(33)
					.setTextSize(60)
					.setGradientColors(FONT_COLOR_1, FONT_COLOR_2, FONT_COLOR_3);

			Drawable drawable = CurrentCreator.getCurrencyIcon(getContext(), config);

			mCurrency.setImageDrawable(drawable);
		}

		mRewardBg.setImageResource(bgResource);
	}

	/**
	 * Scales from 10% to full size around the view centre. Because a later startAnimation on the
	 * same view replaces the earlier one, the amount text ends up with the fade and the background
	 * keeps the scale.
	 */
	public void startResultAnimation() {

		if (mRewardBg != null) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(ANIMATION_TIME);
			mRewardBg.startAnimation(scaleAnimation);
			mReward.startAnimation(scaleAnimation);
		}

		if (mReward != null && mRewardTip != null) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(ANIMATION_TIME);
			mReward.startAnimation(alphaAnimation);
			mRewardTip.startAnimation(alphaAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the result area passes the stored result, which is null if setRewardResult was
		// never called, and then dismisses. OK dismisses without notifying the listener, so no
		// award is reported on that path.
		if (v == mRewardResult) {
			if (mListener != null) {
				mListener.onGetAward(mSlotResult);
			}
			dismiss();
		} else if (v == mRewardClose) {
			showAskGiveUpDialog(false);
		} else if (v == mBtnOk) {
			dismiss();
		}
	}

	/**
	 * The click type is "2" for the back key and "1" for the close button. Leave closes the
	 * prompt, records outcome "1", tells the listener and dismisses this popup. Stay closes only
	 * the prompt and records outcome "2".
	 */
	private void showAskGiveUpDialog(boolean isBackKey) {
		AskGiveUpDialog askGiveUpDialog = new AskGiveUpDialog(mHost);
		askGiveUpDialog.setLeaveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askGiveUpDialog.dismiss(); // 关闭提示二次弹框
				Statistics.uploadClosePopupWindow(mHost.getResContext(), slotStyle, isBackKey ? "2" : "1", "1");
				if (mListener != null) {
					mListener.onDirectClose(isBackKey ? "2" : "1");
				}
				dismiss(); // 关闭奖励弹框
			}
		});
		askGiveUpDialog.setStayListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askGiveUpDialog.dismiss();
				Statistics.uploadClosePopupWindow(mHost.getResContext(), slotStyle, isBackKey ? "2" : "1", "2");
			}
		});
		askGiveUpDialog.show();
	}


	/**
	 * Optional: every listener call is null-guarded, so with no listener the clicks still dismiss.
	 */
	public void setListener(@NonNull Listener listener) {
		mListener = listener;
	}

	public interface Listener {

		/**
		 * 获得奖励
		 *
		 * @param slotResult
		 */
		void onGetAward(RaffleResp slotResult);

		/**
		 * 直接关闭奖励界面
		 * 1.X按钮，2.返回键
		 */
		void onDirectClose(String clickType);
	}
}
