/*
 * Click listener for CoreRecyclerAdapter that narrows the ViewGroup argument to a RecyclerView and
 * looks up the clicked item before calling the abstract four-argument onItemClick.
 */
package flow.frame.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 对recyclerview 的点击回调，拥有实际对应的item
 */

public abstract class OnRecyclerClickListener implements CoreRecyclerAdapter.OnItemClickListener {
    @Override
    public void onItemClick(ViewGroup recyclerView, View view, int position) {
        onItemClick((recyclerView instanceof RecyclerView ? (RecyclerView) recyclerView : null), view, position, getItemAt(recyclerView, position));
    }
    public abstract void onItemClick(RecyclerView recyclerView, View view, int position, Object item);
    /**
     * Returns null unless the group is a RecyclerView whose adapter is a CoreRecyclerAdapter; the
     * item is cast unchecked to the caller's type, so a mismatch fails only where it is used.
     */
    public <T> T getItemAt(ViewGroup recyclerView, int position) {
        if (recyclerView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) recyclerView).getAdapter();
            if (adapter instanceof CoreRecyclerAdapter) {
                return (T) ((CoreRecyclerAdapter) adapter).getItem(position);
            }
        }
        return null;
    }
}
