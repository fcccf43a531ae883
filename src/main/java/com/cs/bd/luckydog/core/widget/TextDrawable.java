/*
 * Drawable that paints one line of text with an anti-aliased TextPaint. Width and height are set
 * in dp through setWidth and setHeight, stored in pixels, and reported as the intrinsic size,
 * which stays 0 until they are set. draw places the text at mStartX and centres it vertically
 * within that height. Subclasses can change the canvas or paint through prepareDraw before each
 * draw and can set the x offset through setStartX.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.cs.bd.commerce.util.DrawUtils;

public class TextDrawable extends Drawable {

    private int mWidth;
    private int mHeight;
    private String mText = "";
    private TextPaint paint;
    private int mStartX;
    private Context mContext;

    public TextDrawable(Context c) {
        mContext = c;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.density = mContext.getResources().getDisplayMetrics().density;
        paint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        prepareDraw(canvas, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline puts the middle of the font's top-to-bottom span at half the height; for
        // example, height 40, top -30 and bottom 8 give (40 + 30 - 8) / 2 = 31.
        int startY = (int) ((getIntrinsicHeight() - fm.top - fm.bottom) / 2f);
        canvas.drawText(mText, mStartX, startY, paint);
    }

    protected void prepareDraw(Canvas canvas, TextPaint paint) {
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return paint.getAlpha();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    public void setWidth(float w) {
        mWidth = DrawUtils.dip2px(w);
    }

    public void setHeight(float h) {
        mHeight = DrawUtils.dip2px(h);
    }

    public void setText(String text) {
        // A null text is ignored and the previous text is kept.
        if (text != null) {
            mText = text;
        }
    }

    public String getText() {
        return mText;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(DrawUtils.sp2px(textSize));
    }

    protected void setStartX(int startX) {
        mStartX = startX;
    }

    protected Context getContext() {
        return mContext;
    }

}
