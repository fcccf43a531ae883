/*
 * Scales the base text drawable's intrinsic width by character count, widening it further when the
 * text contains M or ￥. The paint's shader is built once, on the first draw, from the colors
 * passed to setGradientColors, so those colors must be set before drawing.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A {@link TextDrawable} that draws its text with a custom font and a vertical gradient.
 */

public class CurrencyDrawable extends TextDrawable {

    private static final String FONT = "lilitaone-regular.ttf";

    public CurrencyDrawable(Context context) {
        super(context);
    }

    /**
     * Setup gradient colors
     * @param colors color strings accepted by {@link Color#parseColor(String)}
     */
    public void setGradientColors(String... colors) {
        // An empty call keeps the previous colors, and an unparsable string throws from
        // Color.parseColor.
        int length = colors.length;
        if(length > 0){
            gradientColors = new int[length];
            for(int i = 0; i < length; i++){
                gradientColors[i] = Color.parseColor(colors[i]);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        int textCount = getText().length();
        float mMGap =  getText().contains("M") || getText().contains("￥")
                ? 1.3f : 1f;
        // With a base width of 20, "M" gives 20*1*1.3 = 26 and "$$" gives 20*2*1 = 40.
        return (int)(super.getIntrinsicWidth() * textCount * mMGap);
    }

    private int[] gradientColors;

    @Override
    protected void prepareDraw(Canvas canvas, TextPaint paint) {
        super.prepareDraw(canvas, paint);
        // The null-shader check limits the font load and gradient build to the first draw with
        // this paint; the gradient spans the canvas height at that moment.
        if(paint.getShader() == null){
            Typeface typefaceBold = Typeface.createFromAsset(getContext().getResources().getAssets(), FONT);
            paint.setTypeface(typefaceBold);
            int height = canvas.getHeight();
            Shader mShader = new LinearGradient(0, 0, 0, height, gradientColors, null, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        }
    }
}
