/*
 * Horizontal progress bar drawn as a pill of fixed 26 dp height: a white track plus a gradient
 * fill whose width is progress divided by max, times the view width. setProgress stores both
 * values and invalidates. onMeasure caches the measured width. onDraw clips to the rounded shape,
 * then paints the track and the fill over it.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private float mProgress;

    private int mViewCenterY;

    private float mMaxProgress;

    private int[] mColors = {Color.parseColor("#ff5b0c"), Color.parseColor("#ffb006")};
    private int mHeight;
    private Paint mPaintleft = new Paint();
    private Paint mPaintRight = new Paint();
    private Paint mPaintText = new Paint();
    private int mViewWidth;
    private int mTotalMovedLength;
    private int mTextWidth;
    private Rect mRect = new Rect();
    private float textBottomY;
    private float mCornerRadius;
    /**
     * Eight corner radii, an x and a y for each of the four corners. All are half the bar height,
     * so the ends are fully round.
     */
    private float[] rids;

    public ProgressView(Context context) {
        super(context);
        // Bar height is fixed in dp and does not depend on the view's measured height. At density
        // 2 it is 52 px, which gives a 26 px corner radius.
        mHeight = dpToPx(26);
        mCornerRadius = mHeight / 2;
        rids = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};
        initData();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHeight = dpToPx(26);
        mCornerRadius = mHeight / 2;
        rids = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};
        initData();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = dpToPx(26);
        mCornerRadius = mHeight / 2;
        rids = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};
        initData();
    }

    private void initData() {

        mPaintleft.setStrokeWidth(mHeight);
        mPaintleft.setAntiAlias(true);
        mPaintleft.setStyle(Paint.Style.FILL);
        mPaintRight.setColor(Color.parseColor("#ffffff"));
        mPaintRight.setStrokeWidth(mHeight);
        mPaintRight.setAntiAlias(true);
        mPaintRight.setStyle(Paint.Style.FILL);
        mPaintText.setColor(Color.parseColor("#ff4800"));
        mPaintText.setTextSize(spToPx(14));
        mPaintText.setAntiAlias(true);
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
        // A software layer lets the path clip in onDraw take effect on devices whose
        // hardware-accelerated canvas does not support clipPath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getWidthAndHeight();
    }

    private void getWidthAndHeight() {
        // The bounds of the sample text "$000" give the width reserved for a label.
        // mTotalMovedLength is the view width minus that width.
        mPaintText.getTextBounds("$000", 0, 4, mRect);
        mTextWidth = mRect.width();
        textBottomY = mViewCenterY + mRect.height() / 2;
        int viewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        mViewCenterY = viewHeight / 2;
        mTotalMovedLength = mViewWidth - mTextWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        Path path = new Path();
        // Clipping to the rounded rect trims both rectangles drawn below to the pill shape.
        path.addRoundRect(new RectF(0, 0, mViewWidth, mHeight), rids, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        float itemWidth = mTotalMovedLength;
        // For width 400, progress 30 and max 100, the fill ends at 120 px. A progress above max
        // reaches past the width, and the clip cuts it off.
        float progressLeft = mProgress * mViewWidth / mMaxProgress;
        // The gradient ends at progressLeft, so both colors spread over the filled part whatever
        // its length.
        LinearGradient shader = new LinearGradient(0, 0, progressLeft, mHeight,
                mColors, null, Shader.TileMode.CLAMP);
        mPaintleft.setShader(shader);
        // The track is drawn first so that the fill paints over it.
        canvas.drawRect(0, 0, mViewWidth, mHeight, mPaintRight);
        canvas.drawRect(0, 0, progressLeft, mHeight, mPaintleft);
    }

    /**
     * Stores both values as given, without clamping, and schedules a redraw.
     */
    public void setProgress(float mProgress, float mMaxProgress) {
        this.mProgress = mProgress;
        this.mMaxProgress = mMaxProgress;
        invalidate();
    }

    private int dpToPx(float dpValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 26 dp at density 2.625 gives 68.25 + 0.5 =
        // 68.75, which truncates to 68.
        return (int) (dpValue * density + (dpValue >= 0 ? .5f : -.5f));
    }

    public int spToPx(float spValue) {
        // scaledDensity includes the user's font scale. For example, 14 sp at 3.0 gives 42 + 0.5 =
        // 42.5, which truncates to 42.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
