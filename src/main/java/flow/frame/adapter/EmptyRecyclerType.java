/*
 * Item type whose canHandle accepts any data and whose holder is a Space sized to zero width and
 * height, so matched items take no room on screen; bindViewData does nothing. It pairs with
 * SimpleRecyclerViewHolder, while EmptyType does the same for SimpleViewHolder.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 用来给对应数据显示空布局
 */

public class EmptyRecyclerType extends AbsRecyclerItemType<Object> {
    public static final String TAG = "EmptyRecyclerType";
    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        Space space = new Space(context);
        SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(space);
        holder.setHolderHeight(0);
        holder.setHolderWidth(0);
        return holder;
    }

    @Override
    public void bindViewData(SimpleRecyclerViewHolder holder, int position, Object data) {

    }

    @Override
    public boolean canHandle(Object data) {
        return true;
    }
}
