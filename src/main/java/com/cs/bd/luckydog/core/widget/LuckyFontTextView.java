/*
 * Font text view that always uses one bundled font and paints its text with a vertical color
 * gradient. It can also swap a ★ placeholder in a string for an image. Gradient colors come from
 * XML attributes, with fallbacks. The shader is built on the first draw and then stays on the
 * paint. Each set overload finds a placeholder with indexOf, attaches an ImageSpan over that
 * single character and calls setText.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.cs.bd.luckydog.core.R;

public class LuckyFontTextView extends FontTextView {
    public static final String TAG = "LuckyFontTextView";

    private static final String FONT = "lilitaone-regular.ttf";

    private int mStartGradientColor;
    /**
     * White doubles as the "no middle color" marker. onDraw uses a three-stop gradient only when
     * this differs from white, so an explicit white middle also gives two stops.
     */
    private int mMiddleGradientColor = Color.WHITE;
    private int mEndGradientColor;
    /**
     * Placeholder that the set methods cover with an image span; each span covers exactly one
     * character.
     */
    public static final String HOLDER = "★";

    public LuckyFontTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuckyFontTextView);
        mStartGradientColor = typedArray.getColor(R.styleable.LuckyFontTextView_start_gradient_color, Color.parseColor("#FFFFFAEB"));
        mMiddleGradientColor = typedArray.getColor(R.styleable.LuckyFontTextView_middle_gradient_color, mMiddleGradientColor);
        mEndGradientColor = typedArray.getColor(R.styleable.LuckyFontTextView_end_gradient_color, Color.parseColor("#FFF8D757"));
        setFont(FONT, true);
    }

    public LuckyFontTextView(Context context) {
        this(context, null);
    }

    public LuckyFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"CanvasSize", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is created only once, from the canvas height at that first draw, so a later
        // size change keeps the first gradient.
        if (getPaint().getShader() == null) {
            int height = canvas.getHeight();
            int colors[] = {mStartGradientColor, mEndGradientColor};
            if (mMiddleGradientColor != Color.WHITE) {
                colors = new int[]{mStartGradientColor, mMiddleGradientColor, mEndGradientColor};
            }
            LinearGradient shader = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }
        super.onDraw(canvas);
    }

    public void set(String str, @DrawableRes int levelIconRes) {
        // Only the first placeholder is used, and a string without one throws
        // IllegalArgumentException. For "Lv ★", pos is 3 and the span covers index 3 up to 4.
        int pos = str.indexOf(HOLDER);
        if (pos < 0) {
            throw new IllegalArgumentException();
        }
        ImageSpan imageSpan = new ImageSpan(getContext(), levelIconRes);
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(imageSpan, pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }

    public void set(String str, Drawable drawable) {
        int pos = str.indexOf(HOLDER);
        if (pos < 0) {
            throw new IllegalArgumentException();
        }
        // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size
        // here. The image's bottom aligns with the bottom of the line.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(imageSpan, pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }

    public void set(String str, @DrawableRes Integer beforeStarLeftImgRes, @Nullable String number,
                    @DrawableRes int beforeStarRightImgRes) {
        // When number is given, the first placeholder becomes that text and the images go on the
        // placeholders after it. For "★ ★ ★" with number "5", the text becomes "5 ★ ★". The left
        // image then covers index 2 and the right image covers the next placeholder, at index 4.
        if (number != null) {
            int numberPos = str.indexOf(HOLDER);
            str = str.substring(0, numberPos) + number + str.substring(numberPos + 1, str.length());
        }
        int starPos1 = str.indexOf(HOLDER);
        if (starPos1 < 0) {
            throw new IllegalArgumentException();
        }
        SpannableString spanString;
        spanString = new SpannableString(str);
        // Without a left image, the right image takes the first remaining placeholder instead of
        // the second.
        if (beforeStarLeftImgRes != null) {
            ImageSpan imageSpan1 = new ImageSpan(getContext(), beforeStarLeftImgRes);
            spanString.setSpan(imageSpan1, starPos1, starPos1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            starPos1 = str.indexOf(HOLDER, starPos1 + 1);
        }
        ImageSpan imageSpan2 = new ImageSpan(getContext(), beforeStarRightImgRes);
        spanString.setSpan(imageSpan2, starPos1, starPos1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }
}
