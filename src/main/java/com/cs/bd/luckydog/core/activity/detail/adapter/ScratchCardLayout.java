/*
 * Card view for one lottery item: it looks up its children once inflated and offers setters for
 * the cover, award icon and text, refresh listener and countdown. The countdown view and the
 * refresh view always share visibility in the countdown setters, both shown only while counting.
 * The countdown is switched to boot-elapsed time mode as soon as the view is inflated.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.RatioRelativeLayout;

import flow.frame.util.callback.Callback;

public class ScratchCardLayout extends RatioRelativeLayout {
    private ImageView mCoverImageView;
    private ImageView iconImageView;
    private TextView coinTxtView;
    private View mRefreshView;
    private CountDownTextView countDownView;

    public ScratchCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScratchCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The children exist only after inflation; any setter called before this would reach null
     * fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCoverImageView = (ImageView) findViewById(R.id.iv_cover);
        iconImageView = findViewById(R.id.iv_icon);
        coinTxtView = findViewById(R.id.tv_coin_count);
        mRefreshView = findViewById(R.id.tv_refresh);
        countDownView = (CountDownTextView) findViewById(R.id.tv_surplus_time);
        countDownView.setUsingBootElapseTime();
    }

    /**设置现金/金币view*/
    public void setCoinCount(Drawable coinIcon, AbsAwardBean bean) {
        iconImageView.setImageDrawable(coinIcon);
        String txt = Utils.formatVal(bean);
        coinTxtView.setText(txt);
    }

    public void setCoverImg(@DrawableRes int drawable) {
        mCoverImageView.setImageResource(drawable);
    }

    /**
     * The tag travels with the view, so the shared listener can find out which holder was tapped.
     */
    public void setRefreshButtonClickListener(View.OnClickListener listener, @Nullable Object tag) {
        mRefreshView.setOnClickListener(listener);
        mRefreshView.setTag(tag);
    }

    /**
     * Hides both views before resetting, so a card with no cooldown shows neither.
     */
    public void resetEndCountDown() {
        countDownView.setVisibility(View.INVISIBLE);
        mRefreshView.setVisibility(View.INVISIBLE);
        countDownView.reset();
    }

    /**
     * Visibility follows isCounting right after the start, so a length that does not start
     * counting leaves both views hidden.
     */
    public void setEndCountDownByLength(long time) {
        countDownView.startCountDownByLength(time);
        boolean counting = countDownView.isCounting();
        int visibility = counting ? View.VISIBLE : View.INVISIBLE;
        countDownView.setVisibility(visibility);
        mRefreshView.setVisibility(visibility);
    }

    /**
     * The tag is stored on the countdown view itself, next to the callback that fires when it
     * finishes.
     */
    public void setCountDownCompleteCallback(Callback<CountDownTextView> callback, @Nullable Object tag) {
        countDownView.setTag(tag);
        countDownView.setCompleteCallback(callback);
    }

    public void pauseCountDown () {
        countDownView.pause();
    }

    /**
     * Visibility is worked out again after resuming, but only for the countdown view; the refresh
     * view keeps its current visibility.
     */
    public void resumeCountDown () {
        countDownView.resume();
        countDownView.setVisibility(countDownView.isCounting() ? View.VISIBLE : View.INVISIBLE);
    }
}
