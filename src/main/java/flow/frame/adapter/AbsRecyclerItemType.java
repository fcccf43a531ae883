package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Recycler version of AbsItemType; it must be attached to a FlexibleRecyclerAdapter before
 * getContext is used.
 */
public abstract class AbsRecyclerItemType<Item> {
    private FlexibleRecyclerAdapter adapter;

    /**
     * Until attached, getContext throws NullPointerException.
     */
    protected void onAttach(FlexibleRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public FlexibleRecyclerAdapter getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return adapter.getContext();
    }

    public abstract boolean canHandle(Object item);

    /**
     * Create a view holder
     *
     * @param context  the context of belonged to
     * @param inflater a layout inflater should be used to inflate the layout resource to create the view
     * @param parent   this view will be added to after it is bound
     */
    public abstract SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewData(SimpleRecyclerViewHolder holder, int position, Item item);

    /**
     * Default ignores clicks; subclasses override to react.
     */
    protected void onItemClick(SimpleRecyclerViewHolder holder, View view, Item item, int position) {
    }

    /**
     * Returning false leaves the long click unconsumed; return true to consume it.
     */
    protected boolean onItemLongClick(SimpleRecyclerViewHolder holder, View view, Item item, int position) {
        return false;
    }
}
