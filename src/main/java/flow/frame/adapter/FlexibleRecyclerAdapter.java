/*
 * Supplies RecyclerView items of mixed kinds from one adapter. The index of an AbsRecyclerItemType
 * in the list set by setTypes is the view type. RecyclerView passes that index back into
 * createViewHolder and bindViewData, so each call goes to the same type. Click and long-click
 * calls run the base handling first and then go to the type of the item now at that position.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mixed items. An item's view type is the index of the first
 * AbsRecyclerItemType whose canHandle accepts it; that type creates, binds and handles clicks for
 * the item.
 */
public class FlexibleRecyclerAdapter extends CoreRecyclerAdapter<Object> {

    private final List<AbsRecyclerItemType> mTypes = new ArrayList<>();

    public FlexibleRecyclerAdapter() {
    }

    /**
     * Clears any earlier types, so each call replaces the whole set. Until this is called,
     * getItemViewType throws for every item. Changing the list while holders exist points their
     * stored view-type indexes at different types.
     */
    public void setTypes(List<? extends AbsRecyclerItemType> types) {
        mTypes.clear();
        for (AbsRecyclerItemType type : types) {
            type.onAttach(this);
            mTypes.add(type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0, size = mTypes.size(); i < size; i++) {
            if (mTypes.get(i).canHandle(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No item type can handle " + item);
    }

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater,
            ViewGroup viewGroup, int viewType) {
        // viewType is an index that getItemViewType returned, so it is within range while the
        // types stay unchanged.
        return mTypes.get(viewType).createViewHolder(context, inflater, viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Object item, int itemType) {
        mTypes.get(itemType).bindViewData(holder, position, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // The type is worked out again from the item now at this position, not from the type the
        // holder was created with.
        mTypes.get(getItemViewType(position)).onItemClick(holder, view, getItem(position), position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onItemLongClick(SimpleRecyclerViewHolder holder, View view, int position) {
        // Short-circuit: if the base handler returns true, the type's onItemLongClick is not
        // called and the long click counts as consumed.
        return super.onItemLongClick(holder, view, position)
                || mTypes.get(getItemViewType(position)).onItemLongClick(holder, view, getItem(position), position);
    }
}
