/*
 * Holds one view, a position and a view type for adapters. getAdapterPosition reports only the
 * position last stored with setPosition, which is 0 until set.
 */
package flow.frame.adapter;

import android.view.View;

abstract class AbsViewHolder implements IHolder {
    private final View view;

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T getView() {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    private int position;

    public final int getPosition() {
        return position;
    }

    @Override
    public final int getAdapterPosition() {
        return getPosition();
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    private int viewType;

    public AbsViewHolder setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public AbsViewHolder(View view) {
        this.view = view;
    }
}
