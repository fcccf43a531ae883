/*
 * Image view that installs a NoTouchListener. Every touch event is consumed by the listener, so
 * the view's own touch handling, such as click callbacks, never runs.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoTouchImageView extends ImageView {

    public NoTouchImageView(Context context) {
        this(context, null);
    }

    public NoTouchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new NoTouchListener());
    }
}
