package flow.frame.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * 基础类型的Holder， 所有其他Holder的基类接口
 */
public interface IHolder {

    /**
     * 设置背景色
     * @param viewId view id
     * @param color color
     */
    void setBackgroundColor(@IdRes int viewId, @ColorInt int color);

    /**
     * 设置背景资源
     * @param viewId view id
     * @param resId drawable res id
     */
    void setBackgroundResource(@IdRes int viewId, @DrawableRes int resId);

    /**
     * 根据Id获取View
     * @param viewId id resId
     * @param <V> view type
     * @return v
     */
    <V extends View>V getViewById(@IdRes int viewId);

    /**
     * find itemView
     * @param <T> view type
     * @return v
     */
    <T extends View> T getView();

    /**
     * 设置image
     * @param viewId resId
     * @param bitmap bitmap
     */
    void setImageBitmap(@IdRes int viewId, Bitmap bitmap);

    /**
     * 设置image
     * @param viewId resId
     * @param drawable drawable
     */
    void setImageDrawable(@IdRes int viewId, Drawable drawable);

    /**
     * 设置image
     * @param viewId resId
     * @param resId drawable res id
     */
    void setImageResource(@IdRes int viewId, @DrawableRes int resId);

    /**
     * 设置size
     * @param viewId resId
     * @param width width
     * @param height height
     */
    void setSize(@IdRes int viewId,@Nullable Integer width,@Nullable Integer height);

    /**
     * 设置holder size
     * @param width width
     * @param height height
     */
    void setHolderSize(@Nullable Integer width,@Nullable Integer height);

    /**
     * 获取当前adapter position
     * @return position
     */
    int getAdapterPosition();
    /**
     * 根据Id设置选中状态
     * @param viewId viewId
     * @param checked checked
     */
    void setChecked(@IdRes int viewId, boolean checked);

    /**
     * Read the checked state of the view with this id; it pairs with setChecked.
     */
    boolean isChecked(@IdRes int viewId);

    /**
     * 根据Id设置背景
     * @param viewId id
     * @param background background
     */
    void setBackgroundDrawable(@IdRes int viewId,Drawable background);

    /**
     * 根据Id设置高度
     * @param viewId viewId
     * @param height height
     */
    void setHeight(@IdRes int viewId, int height);
    /**
     * 根据Id设置宽度
     * @param viewId viewId
     * @param width width
     */
    void setWidth(@IdRes int viewId, int width);
    /**
     * 根据Id设置点击事件
     * @param viewId viewId
     * @param listener listener
     */
    void setOnClickListener(@IdRes int viewId, View.OnClickListener listener);

    /**
     * 根据Id设置点击事件
     * @param viewId viewId
     * @param listener listener
     * @param isBindStateList 是否进行颜色状态绑定
     */
    void setOnClickListener(@IdRes int viewId, View.OnClickListener listener,boolean isBindStateList);
    /**
     * 根据Id设置可见性
     * @param viewId id
     * @param visibility visibility
     */
    void setVisibility(@IdRes int viewId, int visibility);

    /**
     * 根据Id设置可见性
     * @param viewId id
     * @param visible visible
     */
    void setVisible(@IdRes int viewId, boolean visible);
    /**
     * 为view设置text
     * @param viewId id
     * @param text text
     */
    void setText(@IdRes int viewId, CharSequence text);
    /**
     * 为view设置text
     * @param viewId id
     * @param text text
     */
    void setText(@IdRes int viewId, @StringRes int text);


    /**
     * 设置holder宽度
     * @param width width
     */
    void setHolderWidth(int width);

    /**
     * 为holder设置高度
     * @param height 高度
     */
    void setHolderHeight(int  height);





    /**
     * 为整个holder设置背景
     *
     * @param color 背景drawable的颜色
     */
    void setHolderBackgroundColor(@ColorInt int color);

    /**
     * 为整个holder设置背景
     *
     * @param backgroundResId 背景drawable的资源Id
     */
    void setHolderBackgroundResource(@DrawableRes int backgroundResId);

    /**
     * 为holder设置背景
     * @param background 背景
     */
    void setHolderBackgroundDrawable(Drawable background);

    /**
     * RecyclerView 对应的 holder
     */
    interface IRecyclerHolder extends IHolder{
        /**
         * 获取当前adapter position
         * @return position
         */
        int getAdapterPosition();
        /**
         * 获取当前layout position
         * @return position
         */
        int getLayoutPosition();

        /**
         * 设置holder添加margin
         * @param left left margin
         * @param top top margin
         * @param right right margin
         * @param bottom bottom margin
         */
        void setHolderMargin(@Nullable Integer left,@Nullable Integer top,@Nullable Integer right,@Nullable Integer bottom);

        /**
         * holder 添加水平margin
         * @param margin 离左右边界的margin
         */
        void setHolderHorizontalMargin(int margin);

        /**
         * holder 添加垂直margin
         * @param margin 距上下边界的margin
         */
        void setHolderVerticalMargin(int margin);

        /**
         * holder 添加margin
         * @param margin 距各个边界的margin
         */
        void setHolderMargin(int margin);
    }
}
