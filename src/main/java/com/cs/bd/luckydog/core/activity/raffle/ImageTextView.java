/*
 * A horizontal row of optional leading text, an icon and trailing text, bound from the inflated
 * layout. Each setter makes its part visible before filling it. The size and margin methods let a
 * parent rescale the row to its own layout, as the raffle layouts do on every layout pass.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

public class ImageTextView extends LinearLayout {

    private TextView mPreTv;
    private ImageView mIconView;
    private TextView mAfterTv;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPreTv = findViewById(R.id.tv_pre);
        mIconView = findViewById(R.id.iv_icon);
        mAfterTv = findViewById(R.id.tv_after);
    }

    public void setPreText(String txt) {
        mPreTv.setVisibility(View.VISIBLE);
        mPreTv.setText(txt);
    }

    public void setIcon(@DrawableRes int res) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageResource(res);
    }

    public void setIconDrawable(Drawable drawable) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageDrawable(drawable);
    }

    public void setAfterText(String txt) {
        mAfterTv.setVisibility(View.VISIBLE);
        mAfterTv.setText(txt);
    }

    /**
     * 修改文本大小
     */
    public void changeTxtSize(int size) {
        // Both text parts get the same pixel size, so the leading and trailing text always match.
        mPreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mAfterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 修改图片大小
     */
    public void changeIconSize(int width, int height) {
        ViewGroup.LayoutParams lp = mIconView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // setLayoutParams applies the new size, along with any margins set earlier on the same
        // params object.
        mIconView.setLayoutParams(lp);
    }

    /**
     * 修改图标外间距
     */
    public void setIconMargin(int left, int top, int right, int bottom) {
        // The cast needs the icon's params to be margin params, which a LinearLayout's child
        // params are. Margins are only written here, and they take effect through a later
        // setLayoutParams. BonusRaffleLayout calls changeIconSize right after this, which does
        // that.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mIconView.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
    }
}
