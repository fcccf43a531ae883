/*
 * Title bar with a return button, a title image and an optional right button, built by inflating
 * layout_bar into itself. The constructor reads the titleBanner attribute as an index into IMGS
 * and keeps the resulting drawable id. onFinishInflate then finds the child views and applies the
 * stored title and right icon. Methods that use mReturnBtn or mRightBtn depend on onFinishInflate
 * having already run.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TopBar extends FrameLayout {

    public static final String TAG = "TopBar";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleBanner {
        int GIFT_CARD = 0;
        int LUCKY_DAY = 1;
        int SCRATCHER = 2;
        int CASHOUT = 3;
    }

    // Indexed by TitleBanner values
    private static final int[] IMGS = {
            R.drawable.img_title_banner_gift_card,
            R.drawable.img_title_banner_lucky_day,
            R.drawable.img_title_banner_scratcher,
            R.drawable.img_title_banner_cash_out,
    };

    private int mTitleDrawable;
    private Drawable mRightIcon;

    private View mReturnBtn;
    private ImageView mTitleImageView;
    private View mRightBtn;

    public TopBar(@NonNull Context context) {
        this(context, null);
        // XML inflation calls onFinishInflate by itself, but an instance built in code does not
        // get that call, so it is made here to find the children.
        onFinishInflate();
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TopBar);
        {
            mRightIcon = a.getDrawable(R.styleable.TopBar_rightBtnIcon);
            mTitleDrawable = a.getInt(R.styleable.TopBar_titleBanner, TitleBanner.LUCKY_DAY);
        }
        a.recycle();
        // The default LUCKY_DAY (1) becomes IMGS[1]; an attribute value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        mTitleDrawable = IMGS[mTitleDrawable];
        inflate(getContext(), R.layout.layout_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        {
            mReturnBtn = findViewById(R.id.btn_layout_bar_return);
            mRightBtn = findViewById(R.id.btn_layout_bar_right);
            setRightIcon(mRightIcon);
            mTitleImageView = (ImageView) findViewById(R.id.imageView_layout_bar_title);
            setTitleDrawable(mTitleDrawable);
        }
    }

    public void setTitleDrawable(int d) {
        mTitleDrawable = d;
        // The id is stored even before the image view is found, and onFinishInflate applies it
        // later; an id <= 0 clears the image.
        if (mTitleImageView != null) {
            if (mTitleDrawable > 0) {
                mTitleImageView.setImageResource(mTitleDrawable);
            } else {
                mTitleImageView.setImageDrawable(null);
            }
        }
    }

    public void setReturnBtnEnable(boolean enable) {
        mReturnBtn.setEnabled(enable);
    }

    public void setReturnBtnClickListener(@Nullable OnClickListener l) {
        mReturnBtn.setOnClickListener(l);
    }

    public TopBar setRightIcon(Drawable icon) {
        Params params = LuckyDogCore.getInstance().getParams();
        mRightBtn.setBackground(icon);
        // The button is hidden when the core params ask to hide feedback or when there is no icon;
        // INVISIBLE keeps its space in the bar.
        mRightBtn.setVisibility(params.isHideFeedback() || icon == null ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public boolean isRightButtonVisible() {
        // Returns false until onFinishInflate has found the button.
        return mRightBtn != null && mRightBtn.getVisibility() == View.VISIBLE;
    }

    public void setRightBtnClickListener(@Nullable OnClickListener l) {
        mRightBtn.setOnClickListener(l);
    }

}
