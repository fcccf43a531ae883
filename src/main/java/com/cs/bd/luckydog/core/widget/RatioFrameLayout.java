/*
 * Frame layout whose height is always its width times a ratio. The ratio comes from the
 * layoutRatio attribute, defaults to 1 (square), and can be changed at runtime.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cs.bd.luckydog.core.R;

public class RatioFrameLayout extends FrameLayout {
    public static final int DEFAULT_RATIO = 1;

    private float ratio;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = typedArray.getFloat(R.styleable.RatioLayout_layoutRatio, DEFAULT_RATIO);
        typedArray.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // forceLayout only marks this view, so the new ratio takes effect at the next layout pass
        // that reaches it.
        forceLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec: the spec size for EXACTLY or AT_MOST, and 0 when
        // UNSPECIFIED. The incoming height spec is ignored. For width 300 and ratio 0.5 the height
        // is 150, and both go to FrameLayout as exact sizes so the children measure against them.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = (int) (width * ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
