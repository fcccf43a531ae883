/*
 * Draws one white stroked path that callers extend point by point with lineTo and clear with
 * reset. Both calls mark the view for redraw, and onDraw strokes the whole path each time. The
 * mEmpty flag decides whether the next point starts the path with moveTo or extends it with
 * lineTo.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the trail of the scratch guide's finger as one stroked path; the first point after reset
 * starts a new trail.
 */
public class GuideLineView extends View {

    /**
     * Stroke width in dp.
     */
    private static final float STROKE_WIDTH_DP = 6;

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True until the first point after construction or reset, so that point opens the path instead
     * of drawing a segment from the origin.
     */
    private boolean mEmpty = true;

    public GuideLineView(Context context) {
        this(context, null);
    }

    public GuideLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Converts dp to pixels: at density 2.0 the stroke is 6 × 2 = 12 px wide.
        mPaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public void lineTo(float x, float y) {
        if (mEmpty) {
            mPath.moveTo(x, y);
            mEmpty = false;
        } else {
            mPath.lineTo(x, y);
        }
        invalidate();
    }

    public void reset() {
        mPath.reset();
        mEmpty = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
