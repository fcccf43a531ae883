/*
 * Bar showing the user's token and cash balances with a currency icon, and a click callback for
 * each. The layout is chosen in the constructor from the host Params: if either balance is hidden,
 * the layout without the button container is used. When the bar is declared in XML,
 * onFinishInflate runs after that inflate, wires the click targets and hides whichever balance
 * Params turns off. refresh fills both texts from a UserInfoV2, using dashes for null, and shows
 * the coin image for "$" or a generated drawable for any other currency.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class CreditBar extends FrameLayout implements View.OnClickListener {

    public final static String TAG = "CreditBar";

    private Callback<CreditBar> mOnTokenClick;
    private Callback<CreditBar> mOnCashClick;

    private TextView mTokenTxtView, mCashTxtView;
    /**
     * True when either balance is hidden; it selects the layout that has no button container.
     */
    private final boolean noButtonLayout;
    private ImageView mCurrencyView;
    /**
     * Built on the first non-"$" refresh and then reused, so a later, different currency keeps the
     * first generated icon.
     */
    private Drawable mCurrencyDrawable;
    private static final String CURRENCY = "$";

    public CreditBar(@NonNull Context context) {
        this(context, null);
    }

    public CreditBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Params params = LuckyDogCore.getInstance().getParams();
        noButtonLayout = params.isHideCash() || params.isHideToken();
        inflate(context, !noButtonLayout ? R.layout.layout_credit_bar_button : R.layout.layout_credit_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTokenTxtView = findViewById(R.id.textView_layout_credit_bar_token);
        mCashTxtView = findViewById(R.id.textView_layout_credit_bar_cash);
        mCurrencyView = findViewById(R.id.iv_credit_bar_currency);
        View buttonContainer = findViewById(R.id.viewGroup_layout_credit_bar_button), cashContainer = findViewById(R.id.viewGroup_layout_credit_bar_cashContainer), tokenContainer = findViewById(R.id.viewGroup_layout_credit_bar_tokenContainer);
        // Only the button layout contains this view, so it is null in the other layout; the cash
        // and token containers are looked up unconditionally and must exist in both.
        if (buttonContainer != null) {
            buttonContainer.setOnClickListener(this);
        }
        cashContainer.setOnClickListener(this);
        tokenContainer.setOnClickListener(this);
        Params params = LuckyDogCore.getInstance().getParams();
        tokenContainer.setVisibility(params.isHideToken() ? GONE : VISIBLE);
        cashContainer.setVisibility(params.isHideCash() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button and the cash container share the cash callback.
        if (id == R.id.viewGroup_layout_credit_bar_button || id == R.id.viewGroup_layout_credit_bar_cashContainer) {
            SimpleCallback.call(mOnCashClick, this);
        } else if (id == R.id.viewGroup_layout_credit_bar_tokenContainer) {
            SimpleCallback.call(mOnTokenClick, this);
        }
    }

    public void setOnTokenClick(Callback<CreditBar> onClick) {
        mOnTokenClick = onClick;
    }

    public void setOnCashClick(Callback<CreditBar> onClick) {
        mOnCashClick = onClick;
    }

    public void refresh(@Nullable UserInfoV2 userInfo) {
        // For a null user both texts show "--" and the currency icon keeps whatever it showed
        // before.
        mTokenTxtView.setText(userInfo != null ? userInfo.getDisplayableToken() : "--");
        mCashTxtView.setText(userInfo != null ? userInfo.getDisplayableCash() : "--");
        if (userInfo != null) {
            if (CURRENCY.equals(userInfo.getCurrency())) {
                mCurrencyView.setImageResource(R.drawable.img_coin);
            } else {
                mCurrencyView.setImageDrawable(getOtherCurrency(userInfo.getCurrency()));
            }
        }
    }

    public Drawable getOtherCurrency(String c) {
        // The width, height, text size and gradient values reach CurrentCreator only on this first
        // build; the argument is ignored after that.
        if (mCurrencyDrawable == null) {
            CurrentCreator.Config config = new CurrentCreator.Config(c)
                    .setWidth(19)
                    .setHeight(29)
                    .setTextSize(31.66F)
                    .setGradientColors("#efac1c", "#fffc89", "#efac1c");
            mCurrencyDrawable = CurrentCreator.getCurrencyIcon(getContext(), config);
        }
        return mCurrencyDrawable;
    }
}
