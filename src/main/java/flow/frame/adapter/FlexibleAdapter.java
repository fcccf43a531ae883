/*
 * Adapts a flat list of mixed objects for a ListView-style AdapterView, handing each row to a
 * registered AbsItemType. The constructor registers the types in order and calls onAttach on each,
 * so list order decides which type wins when several accept an item. display swaps the data and
 * notifies the view. getView finds the item's type index, reuses the recycled view's holder only
 * if it was built for that same index, and then has the type bind the row.
 */
package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter over mixed items, the counterpart of FlexibleRecyclerAdapter. An item's view
 * type is the index of the first AbsItemType whose canHandle accepts it; the SimpleViewHolder is
 * kept in the convertView's tag.
 */
public class FlexibleAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<AbsItemType> mTypes = new ArrayList<>();
    private final List<Object> mData = new ArrayList<>();

    public FlexibleAdapter(Context context, List<? extends AbsItemType> types) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        for (AbsItemType type : types) {
            type.onAttach(this);
            mTypes.add(type);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces all items.
     */
    public void display(Collection<?> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow an item once display reorders or
        // replaces the data.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs at least one view type, so an adapter with no types still reports 1.
        // Otherwise the count equals the number of types, which covers every index getItemViewType
        // can return.
        return Math.max(1, mTypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0, size = mTypes.size(); i < size; i++) {
            if (mTypes.get(i).canHandle(item)) {
                return i;
            }
        }
        // getView calls this before binding, so an item that no type accepts fails when its row is
        // built, not when display is called.
        throw new IllegalStateException("No item type can handle " + item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        AbsItemType type = mTypes.get(viewType);
        SimpleViewHolder holder;
        // A recycled view is reused only when its tag is a holder made for the same type index.
        // For example, a view built for type 0 that comes back for a type-1 item gets a new
        // holder.
        if (convertView != null && convertView.getTag() instanceof SimpleViewHolder
                && ((SimpleViewHolder) convertView.getTag()).getViewType() == viewType) {
            holder = (SimpleViewHolder) convertView.getTag();
        } else {
            holder = type.createViewHolder(mContext, mInflater, parent);
            holder.setViewType(viewType);
            // Storing the holder in the view's tag lets the reuse check above find it when this
            // view is recycled.
            holder.getView().setTag(holder);
        }
        // A reused holder still carries the position of the row it showed before, so the position
        // is set on every bind.
        holder.setPosition(position);
        type.bindViewData(holder, position, getItem(position));
        return holder.getView();
    }
}
