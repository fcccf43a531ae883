/*
 * Wraps one RecyclerView item view and builds a SimpleViewHolder over the same itemView, so every
 * id-based helper is forwarded to it and uses its view cache. Only getView and the margin setters
 * work on itemView directly. The holder also keeps a free tag object and two click flags that
 * default to true. The horizontal, vertical and all-sides margin helpers all go through the
 * nullable setHolderMargin, which changes only the sides it is given.
 */
package flow.frame.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView holder of one item view. The view helpers work as in SimpleViewHolder, to which
 * they are passed on; positions come from RecyclerView.ViewHolder.
 */
public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder implements IHolder.IRecyclerHolder {

    /**
     * Created once in the constructor over itemView. It is the only path by which views are looked
     * up by id.
     */
    private final SimpleViewHolder mHolder;
    /**
     * This tag is a field of the holder and is separate from itemView's own View tag, which this
     * class does not set.
     */
    private Object mTag;
    private boolean mNeedClick = true;
    private boolean mNeedLongClick = true;

    public SimpleRecyclerViewHolder(View itemView) {
        super(itemView);
        mHolder = new SimpleViewHolder(itemView);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Whether the adapter reports clicks on the item view; default true.
     */
    public void setNeedClick(boolean needClick) {
        mNeedClick = needClick;
    }

    public boolean isNeedClick() {
        return mNeedClick;
    }

    /**
     * Whether the adapter reports long clicks on the item view; default true.
     */
    public void setNeedLongClick(boolean needLongClick) {
        mNeedLongClick = needLongClick;
    }

    public boolean isNeedLongClick() {
        return mNeedLongClick;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView() {
        // Unchecked cast to the caller's type. Asking for a type that itemView is not gives a
        // ClassCastException where the result is used.
        return (T) itemView;
    }

    @Override
    public <V extends View> V getViewById(@IdRes int viewId) {
        // The lookup is cached inside mHolder, so repeated calls for one id do not search the
        // hierarchy again.
        return mHolder.getViewById(viewId);
    }

    @Override
    public void setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        mHolder.setBackgroundColor(viewId, color);
    }

    @Override
    public void setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        mHolder.setBackgroundResource(viewId, resId);
    }

    @Override
    public void setBackgroundDrawable(@IdRes int viewId, Drawable background) {
        mHolder.setBackgroundDrawable(viewId, background);
    }

    @Override
    public void setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        mHolder.setImageBitmap(viewId, bitmap);
    }

    @Override
    public void setImageDrawable(@IdRes int viewId, Drawable drawable) {
        mHolder.setImageDrawable(viewId, drawable);
    }

    @Override
    public void setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        mHolder.setImageResource(viewId, resId);
    }

    @Override
    public void setSize(@IdRes int viewId, @Nullable Integer width, @Nullable Integer height) {
        mHolder.setSize(viewId, width, height);
    }

    @Override
    public void setHolderSize(@Nullable Integer width, @Nullable Integer height) {
        mHolder.setHolderSize(width, height);
    }

    @Override
    public void setChecked(@IdRes int viewId, boolean checked) {
        mHolder.setChecked(viewId, checked);
    }

    @Override
    public boolean isChecked(@IdRes int viewId) {
        return mHolder.isChecked(viewId);
    }

    @Override
    public void setHeight(@IdRes int viewId, int height) {
        mHolder.setHeight(viewId, height);
    }

    @Override
    public void setWidth(@IdRes int viewId, int width) {
        mHolder.setWidth(viewId, width);
    }

    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        mHolder.setOnClickListener(viewId, listener);
    }

    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener, boolean isBindStateList) {
        mHolder.setOnClickListener(viewId, listener, isBindStateList);
    }

    @Override
    public void setVisibility(@IdRes int viewId, int visibility) {
        mHolder.setVisibility(viewId, visibility);
    }

    @Override
    public void setVisible(@IdRes int viewId, boolean visible) {
        mHolder.setVisible(viewId, visible);
    }

    @Override
    public void setText(@IdRes int viewId, CharSequence text) {
        mHolder.setText(viewId, text);
    }

    @Override
    public void setText(@IdRes int viewId, @StringRes int text) {
        mHolder.setText(viewId, text);
    }

    @Override
    public void setHolderWidth(int width) {
        mHolder.setHolderWidth(width);
    }

    @Override
    public void setHolderHeight(int height) {
        mHolder.setHolderHeight(height);
    }

    @Override
    public void setHolderBackgroundColor(@ColorInt int color) {
        mHolder.setHolderBackgroundColor(color);
    }

    @Override
    public void setHolderBackgroundResource(@DrawableRes int backgroundResId) {
        mHolder.setHolderBackgroundResource(backgroundResId);
    }

    @Override
    public void setHolderBackgroundDrawable(Drawable background) {
        mHolder.setHolderBackgroundDrawable(background);
    }

    /**
     * A null margin leaves that side as it is.
     */
    @Override
    public void setHolderMargin(@Nullable Integer left, @Nullable Integer top, @Nullable Integer right, @Nullable Integer bottom) {
        // An attached item usually has RecyclerView.LayoutParams, a subclass of
        // MarginLayoutParams, so it is edited in place and keeps its type. Other params are copied
        // into MarginLayoutParams, which keeps width and height. With no params at all, new ones
        // are made with both sizes set to wrap_content.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        ViewGroup.MarginLayoutParams margins;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) params;
        } else if (params != null) {
            margins = new ViewGroup.MarginLayoutParams(params);
        } else {
            margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (left != null) {
            margins.leftMargin = left;
        }
        if (top != null) {
            margins.topMargin = top;
        }
        if (right != null) {
            margins.rightMargin = right;
        }
        if (bottom != null) {
            margins.bottomMargin = bottom;
        }
        // This is called even when the params were edited in place, because setLayoutParams
        // requests a new layout; changing the fields alone would not.
        itemView.setLayoutParams(margins);
    }

    @Override
    public void setHolderHorizontalMargin(int margin) {
        // For example, setHolderHorizontalMargin(8) sets left and right to 8 and leaves top and
        // bottom as they were.
        setHolderMargin(margin, null, margin, null);
    }

    @Override
    public void setHolderVerticalMargin(int margin) {
        setHolderMargin(null, margin, null, margin);
    }

    @Override
    public void setHolderMargin(int margin) {
        // Sets all four sides, so any margin set earlier on any side is replaced.
        setHolderMargin(margin, margin, margin, margin);
    }
}
