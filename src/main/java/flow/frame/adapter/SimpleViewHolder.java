/*
 * Adds id-based view helpers to AbsViewHolder. Each helper gets its view through getViewById,
 * which caches lookups in a SparseArray. It then casts the view to the widget the call needs
 * (ImageView, TextView or Checkable), so an id that names another kind of view throws
 * ClassCastException. The width, height and size helpers all go through one private setSize that
 * writes only the non-null dimensions. The holder-level methods act on the root view returned by
 * getView.
 */
package flow.frame.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one item view for FlexibleAdapter. Views found by id are cached.
 */
public class SimpleViewHolder extends AbsViewHolder {

    /**
     * Maps a view id to the view found under getView(). Entries are never removed, so the cache
     * assumes the holder's view hierarchy keeps the same views.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public SimpleViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V getViewById(@IdRes int viewId) {
        // A cache miss also happens when null was stored earlier. An id that findViewById cannot
        // find is therefore searched again on every call, and the helpers below fail on the null
        // view it returns.
        View view = mViews.get(viewId);
        if (view == null) {
            view = getView().findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. The real type is only checked where the caller uses the result.
        return (V) view;
    }

    @Override
    public void setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        getViewById(viewId).setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        getViewById(viewId).setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundDrawable(@IdRes int viewId, Drawable background) {
        getViewById(viewId).setBackground(background);
    }

    @Override
    public void setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        this.<ImageView>getViewById(viewId).setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(@IdRes int viewId, Drawable drawable) {
        this.<ImageView>getViewById(viewId).setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        this.<ImageView>getViewById(viewId).setImageResource(resId);
    }

    /**
     * A null width or height leaves that dimension as it is.
     */
    private static void setSize(View view, @Nullable Integer width, @Nullable Integer height) {
        // A view that was never laid out can have no params. It gets new wrap_content params so
        // the requested dimension can still be set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != null) {
            params.width = width;
        }
        if (height != null) {
            params.height = height;
        }
        // Needed so new params get attached and a new layout is requested. For example,
        // setWidth(id, 100) sets width to 100 and keeps the existing height.
        view.setLayoutParams(params);
    }

    @Override
    public void setSize(@IdRes int viewId, @Nullable Integer width, @Nullable Integer height) {
        setSize(getViewById(viewId), width, height);
    }

    @Override
    public void setHolderSize(@Nullable Integer width, @Nullable Integer height) {
        setSize(getView(), width, height);
    }

    @Override
    public void setHeight(@IdRes int viewId, int height) {
        setSize(viewId, null, height);
    }

    @Override
    public void setWidth(@IdRes int viewId, int width) {
        setSize(viewId, width, null);
    }

    @Override
    public void setHolderWidth(int width) {
        setHolderSize(width, null);
    }

    @Override
    public void setHolderHeight(int height) {
        setHolderSize(null, height);
    }

    /**
     * Casts to Checkable, so the id must name a checkable view such as a CheckBox; any other view
     * throws ClassCastException.
     */
    @Override
    public void setChecked(@IdRes int viewId, boolean checked) {
        ((Checkable) getViewById(viewId)).setChecked(checked);
    }

    @Override
    public boolean isChecked(@IdRes int viewId) {
        return ((Checkable) getViewById(viewId)).isChecked();
    }

    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getViewById(viewId).setOnClickListener(listener);
    }

    /**
     * With isBindStateList the view is also made clickable, so its state-list background follows
     * the press.
     */
    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener, boolean isBindStateList) {
        View view = getViewById(viewId);
        view.setOnClickListener(listener);
        if (isBindStateList) {
            // false adds nothing: the view is never made unclickable here.
            view.setClickable(true);
        }
    }

    @Override
    public void setVisibility(@IdRes int viewId, int visibility) {
        getViewById(viewId).setVisibility(visibility);
    }

    @Override
    public void setVisible(@IdRes int viewId, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so the hidden view also gives up its space in
        // the layout.
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(@IdRes int viewId, CharSequence text) {
        this.<TextView>getViewById(viewId).setText(text);
    }

    @Override
    public void setText(@IdRes int viewId, @StringRes int text) {
        // An int is always taken as a string resource id. To show a number such as a count,
        // convert it to a CharSequence first, or the resource lookup fails.
        this.<TextView>getViewById(viewId).setText(text);
    }

    @Override
    public void setHolderBackgroundColor(@ColorInt int color) {
        // The holder-level setters act on the root item view, not on a child found by id.
        getView().setBackgroundColor(color);
    }

    @Override
    public void setHolderBackgroundResource(@DrawableRes int backgroundResId) {
        getView().setBackgroundResource(backgroundResId);
    }

    @Override
    public void setHolderBackgroundDrawable(Drawable background) {
        getView().setBackground(background);
    }
}
