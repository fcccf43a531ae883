/*
 * Text view that applies a Typeface loaded from the app's assets at a font path. The path comes
 * from the txtFont XML attribute or from setFont. Typefaces are obtained through a per-view
 * InstanceCache, whose constructor callback does the asset loading.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

import flow.frame.util.InstanceCache;
import flow.frame.util.callback.ParamsResultCallback;

@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {
    public static final String TAG = "FontTextView";

    /**
     * The callback ignores the class argument and creates the typeface from the asset path, using
     * this view's context.
     */
    private final InstanceCache<Typeface, String> mCache = new InstanceCache<Typeface, String>().setConstructor
            (new ParamsResultCallback<Class<? extends Typeface>, String, Typeface>() {
                @Override
                public Typeface onCall(Class<? extends Typeface> aClass, String fontName) {
                    return Typeface.createFromAsset(getContext().getAssets(), fontName);
                }
            });

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        String path = typedArray.getString(R.styleable.FontTextView_txtFont);
        typedArray.recycle();
        // When the attribute is missing or empty, the typeface that TextView set up stays.
        if (!TextUtils.isEmpty(path)) {
            setFont(path);
        }
    }

    public void setFont(String path) {
        setFont(path, false);
    }

    public void setFont(String path, boolean debug) {
        setTypeface(mCache.get(Typeface.class, path));
    }
}
