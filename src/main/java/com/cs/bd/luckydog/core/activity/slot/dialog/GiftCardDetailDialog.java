/*
 * Shows the details of one gift card (name, description, stock, price and token cost) and decides
 * whether the user may redeem it. The constructor stores the position, the token balance and the
 * recovery time, loads three localized strings, and then fills the views. That order matters
 * because the stock line and the visibility check read those fields. If stock is empty or tokens
 * fall short, the redeem button is hidden and a tip explains why. Empty stock also starts a
 * countdown on the OK button. Redeem runs its callback without closing the dialog, while OK runs
 * its callback and then dismisses it.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.text.NumberFormat;

public class GiftCardDetailDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This value is shown, unformatted, as the token cost when the goods report a point price of
     * zero.
     */
    public static final int GIFT_CARD_TOKEN_LIMIT = 6500000;
    private String mPosition;// 礼品在服务器请求时所在的位Position
    private LuckyFontTextView mTvBtn;
    private CountDownTextView mBtnOk;
    private LinearLayout mTipsContainer;// 底部提醒提示容器
    private TextView mTips;// 底部提示，库存不足或者代币不足时展示

    /**
     * While this is true the back key is swallowed. setCurBack sets it, and a redeem click clears
     * it.
     */
    private boolean mIsCurBack = false;
    private int mNumber;// 礼品库存
    private int mToken;// 用户代币
    private int mPointPrice;// 兑换礼品所需代币

    private Callback<Void> mRedeemCallback;// 兑换按钮回调
    private Callback<Void> mOkCallback;// ok按钮回调

    private String mLeft;// 剩余XX份....
    private String mEnough;// 代币不足，还差多少代币兑换....
    private String mRemind;// 库存不足时的提示

    /**
     * Handed unchanged to the OK button's countdown when the stock is zero or less.
     */
    private long mRecoveryTime;// 到库存兑换恢复的时间

    public GiftCardDetailDialog(@NonNull ActivityProxy proxy, Goods goods, String position, int token, long recoveryTime) {
        super(proxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        final View main = getLayoutInflater().inflate(R.layout.activity_gift_card_detail, null);
        mPosition = position;
        mToken = token;
        mRecoveryTime = recoveryTime;
        initData();
        initView(main, goods);
        handleKeycodeBack();
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        setContentView(main, layoutParams);
        // The show statistic is uploaded as soon as the dialog is constructed, whether or not
        // show() is called later.
        Statistics.uploadGiftCardDeatilShow(mHost.getResContext(), position);
    }

    /**
     * 处理物理返回键的监听
     */
    private void handleKeycodeBack() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any other key, and the back key while mIsCurBack is false, returns false and
                // gets the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsCurBack) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initData() {
        mLeft = mHost.getResContext().getText(R.string.luckydog_gift_card_remind).toString();
        mEnough = mHost.getResContext().getText(R.string.luckydog_gift_card_detail_tips).toString();
        mRemind = mHost.getResContext().getText(R.string.luckydog_gift_card_detail_unable).toString();
    }

    private void initView(View main, Goods goods) {
        TextView tvTitle = (TextView) main.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) main.findViewById(R.id.tv_content);
        TextView tvStock = (TextView) main.findViewById(R.id.tv_left_number);
        TextView tvPrice = (TextView) main.findViewById(R.id.tv_price);
        TextView tvTokenTotal = (TextView) main.findViewById(R.id.tv_total_token);

        String title = goods.getName();
        String content = goods.getDescription();
        mNumber = goods.getStock();
        mPointPrice = goods.getPointPrice();

        // A null or empty name or description is replaced with a single space.
        title = (title == null || TextUtils.isEmpty(title)) ? " " : title;
        tvTitle.setText(title);
        content = (content == null || TextUtils.isEmpty(content)) ? " " : content;
        tvContent.setText(content);
        // For example, a stock of 5 shows as "5 " followed by the remaining-count text.
        tvStock.setText(mNumber + " " + mLeft);
        tvPrice.setText(goods.getCurrencySymbol() + goods.getPrice());

        String tokenStr;
        // A point price of zero shows the fixed limit 6500000 instead. Any other price goes
        // through the default locale's number format, so 12000 may show as 12,000.
        if (mPointPrice == 0) {
            tokenStr = String.valueOf(GIFT_CARD_TOKEN_LIMIT);
        } else {
            tokenStr = NumberFormat.getNumberInstance().format(mPointPrice);
        }
        tvTokenTotal.setText(tokenStr);

        mTipsContainer = (LinearLayout) main.findViewById(R.id.ll_tips_container);
        mTips = (TextView) main.findViewById(R.id.tv_tips);
        mTvBtn = (LuckyFontTextView) main.findViewById(R.id.iv_redeem);
        mTvBtn.setOnClickListener(this);

        mBtnOk = main.findViewById(R.id.btn_ok);
        mBtnOk.setUsingBootElapseTime();
        mBtnOk.setOnClickListener(this);
        // When the countdown finishes, the button text goes back to the plain OK label.
        mBtnOk.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView data) {
                refreshNormalBtnText();
            }
        });
        initViewVisibility();
    }

    private void initViewVisibility() {
        // Redeem is offered only when stock is above zero and the user has enough tokens. A zero
        // point price passes the token check for any non-negative balance.
        if (mNumber > 0 && mToken >= mPointPrice) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTipsContainer.setVisibility(View.GONE);
        } else {
            mTvBtn.setVisibility(View.GONE);
            mTipsContainer.setVisibility(View.VISIBLE);
            String tipsStr;
            // Empty stock takes priority over a token shortage when both apply.
            if (mNumber <= 0) {
                showRecoveryTime(mRecoveryTime);
                tipsStr = mRemind;
                mTips.setText(tipsStr);
            } else {
                // For example, a price of 1200 with 500 tokens gives a shortfall of 700.
                // String.format inserts it into the tip text, so that text needs a matching format
                // specifier.
                String number = NumberFormat.getNumberInstance().format(mPointPrice - mToken);
                tipsStr = String.format(mEnough, number);
                mTips.setText(tipsStr);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mTvBtn) {
            // Redeem keeps the dialog open and returns the back key to default handling.
            mIsCurBack = false;
            SimpleCallback.call(mRedeemCallback);
            Statistics.uploadRedeemClick(mHost.getResContext(), mPosition);
        } else if (v == mBtnOk) {
            // OK runs its callback first and then closes the dialog.
            SimpleCallback.call(mOkCallback);
            dismiss();
        }
    }

    public GiftCardDetailDialog setRedeemCallback(flow.frame.util.callback.Callback<Void> redeemCallback) {
        mRedeemCallback = redeemCallback;
        return this;
    }

    public GiftCardDetailDialog setOkCallback(flow.frame.util.callback.Callback<Void> okCallback) {
        mOkCallback = okCallback;
        return this;
    }

    /**
     * 为true时拦截返回键
     */
    public void setCurBack(boolean curBack) {
        mIsCurBack = curBack;
    }

    private void showRecoveryTime(long remain) {
        mBtnOk.startCountDownByLength(remain);
    }

    private void refreshNormalBtnText() {
        mBtnOk.setText(R.string.luckydog_ok);
    }
}
