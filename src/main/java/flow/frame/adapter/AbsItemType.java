package flow.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Renders one kind of item in a FlexibleAdapter; canHandle picks the type for an item.
 */
public abstract class AbsItemType<Item> {

    private FlexibleAdapter adapter;

    /**
     * Until the adapter calls this, getAdapter returns null and getContext throws
     * NullPointerException.
     */
    protected void onAttach(FlexibleAdapter adapter) {
        this.adapter = adapter;
    }

    public FlexibleAdapter getAdapter() {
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
    @NonNull
    public abstract SimpleViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

    /**
     * Called with an item this type's canHandle accepted, so the Item cast holds.
     */
    public abstract void bindViewData(SimpleViewHolder holder, int position, Item item);
}
