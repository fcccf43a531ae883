/*
 * Text view whose compound drawables on all four sides are drawn as squares of one shared pixel
 * size instead of at their intrinsic size. The size and the first set of drawables come from XML
 * attributes in the three-argument constructor. Every later change goes through
 * setCompoundDrawablesWithIntrinsicBounds, which applies the current size before handing the
 * drawables to setCompoundDrawables; this includes the overridden framework call, setDrawableSize
 * and the per-side setters.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;

@SuppressLint("AppCompatCustomView")
public class DrawableTextView extends TextView {
    /**
     * Width and height in pixels for every compound drawable. The bounds override reads it, so it
     * must hold its value before any drawable is applied.
     */
    private int drawableSize;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

        // In the layout editor preview a fixed 64 px is used in place of DrawUtils.dip2px(32).
        final int defSize = isInEditMode() ? 64 :  DrawUtils.dip2px(32);
        // This is read before the drawables, because the call at the end of the constructor sizes
        // them from this field.
        drawableSize = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTxtDrawableSize, defSize);
        Drawable drawLeft = typedArray.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableLeft);
        Drawable drawTop = typedArray.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableTop);
        Drawable drawRight = typedArray.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableRight);
        Drawable drawBottom = typedArray.getDrawable(R.styleable.DrawableTextView_drawableTxtDrawableBottom);
        typedArray.recycle();
        setCompoundDrawablesWithIntrinsicBounds(drawLeft, drawTop, drawRight, drawBottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置图标宽度和高度
     */
    public DrawableTextView setDrawableSize(int size) {
        this.drawableSize = size;
        // getCompoundDrawables returns the sides in left, top, right, bottom order, so passing
        // them straight back re-bounds every existing drawable to the new size.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    /**
     * 设置左外部图标
     */
    public DrawableTextView setDrawableLeft(Drawable left) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the left slot is replaced and all four are re-applied, so the other sides keep
        // their drawables and are resized too. A null argument removes the left drawable. The top,
        // right and bottom setters do the same with indices 1, 2 and 3.
        drawables[0] = left;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    /**
     * 设置上外部图标
     */
    public DrawableTextView setDrawableTop(Drawable top) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[1] = top;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    /**
     * 设置右外部图标
     */
    public DrawableTextView setDrawableRight(Drawable right) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[2] = right;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    /**
     * 设置下外部图标
     */
    public DrawableTextView setDrawableBottom(Drawable bottom) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[3] = bottom;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }
}
