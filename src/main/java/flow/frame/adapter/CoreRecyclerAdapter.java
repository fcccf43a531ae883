/*
 * Base RecyclerView adapter that keeps its items in one private list, leaves holder creation and
 * binding to subclasses, and turns item-view clicks into position-based callbacks.
 * onCreateViewHolder captures the context and inflater on first use, asks the subclass for a
 * holder, then wires the shared click listeners; onBindViewHolder hands the item and its view type
 * to bindViewData, then calls afterBindViewData. The mutators (display, add, insert, removeAt,
 * clear, refresh) change the list and then send the matching notify call, while edits made through
 * getSrcData or getIterator send none. The attached RecyclerView is tracked so it can be passed to
 * listeners.
 */
package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CoreRecyclerAdapter<Item>
        extends RecyclerView.Adapter<SimpleRecyclerViewHolder> {

    /**
     * Live backing list that every count, lookup and bind reads from; only the mutator methods
     * below keep RecyclerView notified of changes to it.
     */
    private final ArrayList<Item> data      = new ArrayList<>();
    /**
     * Set on attach and cleared on detach, so listener callbacks receive null while the adapter is
     * detached.
     */
    private       RecyclerView    recyclerView;
    /**
     * Context and inflater stay null until the first onCreateViewHolder call, so getContext and
     * getInflater return null before any holder exists.
     */
    private       Context         context;
    private       LayoutInflater  inflater;

    private OnItemClickListener onItemClickListener;

    private OnItemLongClickListener onItemLongClickListener;

    /**
     * A null collection or array leaves the adapter empty.
     */
    public CoreRecyclerAdapter(Collection<Item> data) {
        if (data != null) {this.data.addAll(data);}
    }

    public CoreRecyclerAdapter(Item... data) {
        if (data != null) {Collections.addAll(this.data, data);}
    }

    public CoreRecyclerAdapter() {}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public Context getContext() { return context; }

    public LayoutInflater getInflater() { return inflater; }

    @Override
    public int getItemCount() { return this.data.size(); }

    @Override
    public final SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // Taken once from the first parent and reused for every later holder.
        if (context == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        SimpleRecyclerViewHolder holder = createViewHolder(context, inflater, parent, viewType);
        bindClick(holder);
        return holder;
    }

    /**
     * Maps each registered item view to its holder, so one shared listener can find the position
     * of whichever view was clicked.
     */
    private Map<View, SimpleRecyclerViewHolder> clickMap = new HashMap<>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SimpleRecyclerViewHolder vh = clickMap.get(v);
            if (vh == null) {return;}
            int adapterPosition = vh.getAdapterPosition();
            // getAdapterPosition is negative while a holder has no valid position, for example
            // right after its item was removed, and the upper bound rejects a stale index; such
            // clicks are dropped.
            if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                onItemClick(vh, v, adapterPosition);
            }
        }
    };

    private Map<View, SimpleRecyclerViewHolder> longClickMap = new HashMap<>();
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            SimpleRecyclerViewHolder vh = longClickMap.get(v);
            if (vh == null) {return false;}
            int adapterPosition = vh.getAdapterPosition();
            if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                // The callback's result becomes the long-click result, so false lets the view
                // treat the press as unhandled.
                return onItemLongClick(vh, v, adapterPosition);
            }
            return false;
        }
    };

    private void bindClick(SimpleRecyclerViewHolder holder) {
        // container views handle their own item clicks
        if (holder.itemView instanceof AdapterView ||
            holder.itemView instanceof RecyclerView ||
            holder.itemView instanceof ViewPager) {
            return;
        }
        if (holder.isNeedClick()) {
            holder.itemView.setOnClickListener(clickListener);
            clickMap.put(holder.itemView, holder);
        }
        if (holder.isNeedLongClick()) {
            holder.itemView.setOnLongClickListener(longClickListener);
            longClickMap.put(holder.itemView, holder);
        }
    }

    /**
     * By default forwards to the registered listener; subclasses can override it to react with
     * direct access to the holder.
     */
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }

    protected boolean onItemLongClick(SimpleRecyclerViewHolder holder, View view, int position) {
        return onItemLongClickListener != null
               && onItemLongClickListener.onItemLongClick(recyclerView, view, position);
    }

    protected OnItemClickListener getOnItemClickListener() { return onItemClickListener; }

    protected OnItemLongClickListener getOnItemLongClickListener() { return onItemLongClickListener; }

    /**
     * Returns this so both setters can be chained.
     */
    public CoreRecyclerAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public CoreRecyclerAdapter setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        return this;
    }

    /**
     * @param holder holder
     * @param position positon
     * @param item data
     * @param itemType 当前数据对应的item类型
     */
    protected abstract void bindViewData(SimpleRecyclerViewHolder holder,
                                         int position,
                                         Item item,
                                         int itemType);

    protected void afterBindViewData(SimpleRecyclerViewHolder holder, int position) {}

    protected abstract @NonNull SimpleRecyclerViewHolder createViewHolder(Context context,
                                                                          LayoutInflater inflater,
                                                                          ViewGroup viewGroup,
                                                                          int viewType);

    /**
     * The view type passed on comes from getItemViewType, which is 0 for every item unless a
     * subclass overrides it.
     */
    @Override
    public final void onBindViewHolder(SimpleRecyclerViewHolder holder, int position) {
        bindViewData(holder, position, getItem(position), getItemViewType(position));
        afterBindViewData(holder, position);
    }

    public void display(Item... newItems) {
        data.clear();
        // A null array just empties the adapter.
        if (newItems != null) {Collections.addAll(data, newItems);}
        notifyDataSetChanged();
    }

    public void display(Collection<? extends Item> newItems) {
        // When newItems is this same list, clearing first would empty it before the copy, so the
        // list is kept and only the refresh is sent.
        if (data != newItems) {
            data.clear();
            if (newItems != null) {data.addAll(newItems);}
        }
        notifyDataSetChanged();
    }

    public void add(Item... newItems) {
        if (newItems != null && Collections.addAll(data, newItems)) {
            // The inserted block starts at the old size: 2 items plus 3 new gives size 5 and range
            // (2, 3). Collections.addAll returns false for an empty array, so nothing is notified
            // then.
            notifyItemRangeInserted(data.size() - newItems.length, newItems.length);
        }
    }

    public void add(Collection<? extends Item> newItems) {
        // If the caller passes the backing list itself, its size would double during addAll and
        // the range start would be wrong; the clone keeps the original count, so 3 items give
        // range (3, 3).
        if (data == newItems) {newItems = (Collection<? extends Item>) data.clone();}
        if (newItems != null && data.addAll(newItems)) {
            notifyItemRangeInserted(data.size() - newItems.size(), newItems.size());
        }
    }

    public void insert(int index, Item item) {
        // ArrayList throws IndexOutOfBoundsException when index is negative or above the current
        // size.
        data.add(index, item);
        notifyItemInserted(index);
    }

    public void remove(Item item) {
        int index = indexOf(item);
        // Only the first element equal to item is removed.
        if (index >= 0) {removeAt(index);}
    }

    public void removeAt(int... indexs) {
        if (DataUtil.getSize(indexs) <= 0) {return;}
        // Sorting, which reorders the caller's array, lets removal run from the highest index
        // down, so earlier removals don't shift indices still to be removed.
        Arrays.sort(indexs);

        for (int i = indexs.length - 1; i >= 0; i--) {
            int index = indexs[i];
            data.remove(index);
            notifyItemRemoved(index);
        }
        // Rows after the lowest removed index moved up and are rebound: removing {1, 4} from 6
        // items leaves 4 and sends range (1, 3).
        notifyItemRangeChanged(indexs[0], getItemCount() - indexs[0]);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public boolean refresh(Item item) {
        // Lookup uses equals, so an updated object equal to the stored one replaces it in place;
        // only the first match is refreshed.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.set(index, item);
            notifyItemChanged(index);
            return true;
        }
        return false;
    }

    public boolean isEmpty() { return getItemCount() == 0; }

    /**
     * Returns the live list; edits through it send no change notifications.
     */
    protected List<Item> getSrcData() { return data; }

    /**
     * A copy, so callers can change it without affecting the adapter.
     */
    public List<Item> getData() { return new ArrayList<Item>(data); }

    public Iterator<Item> getIterator() { return data.iterator(); }

    /**
     * Unlike getItemSafe, an out-of-range index throws from the list.
     */
    public Item getItem(int index) { return data.get(index); }

    public @Nullable Item getItemSafe(int index) { return DataUtil.get(data, index); }

    public int indexOf(Item item) { return data.indexOf(item); }

    public boolean contains(Item item) { return data.contains(item); }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup recyclerView, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup recyclerView, View view, int position);
    }
}
