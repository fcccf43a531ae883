/*
 * Shows a card of winner messages that an AutoViewFlipper scrolls through, fed by
 * WinnerInformFactory. The card carries no per-row data; it is matched by the HOLDER sentinel, and
 * its scrolling follows the detail page's resume and pause.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.DetailView;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.widget.AutoViewFlipper;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;

public class WinnerInformStrategy extends AbsRecyclerItemType<Object> {
    private static final String TAG = "WinnerInformStrategy";
    /**
     * Sentinel placed in the list to mark where this card goes; canHandle compares by identity, so
     * only this exact object matches.
     */
    public static final Object HOLDER = new Object();

    private final IDetailViewFun mDetailViewFun;

    public WinnerInformStrategy(IDetailViewFun detailViewFun) {
        mDetailViewFun = detailViewFun;
    }

    @Override
    public boolean canHandle(Object data) {
        return data == HOLDER;
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.activity_detail_item_winner_inform_card, parent, false);

        final AutoViewFlipper flipper = view.findViewById(R.id.vf_winner_list);
        // Each created card gets its own cycling factory. Its scrolling is tied to the page
        // lifecycle below, which needs the view interface to be a DetailView.
        flipper.setItemFactory(WinnerInformFactory.get(getContext()));

        ((DetailView)mDetailViewFun).register(new LifeCycleImpl() {
            @Override
            public void onPause() {
                super.onPause();
                flipper.stopAutoScroll();
            }

            @Override
            public void onResume() {
                super.onResume();
                flipper.startAutoScroll();
            }
        });

        SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(view);
        // The card reacts to neither clicks nor long clicks.
        holder.setNeedClick(false);
        holder.setNeedLongClick(false);
        return holder;
    }

    /**
     * Nothing to bind, because the content comes from the factory and not from the row.
     */
    @Override
    public void bindViewData(SimpleRecyclerViewHolder viewHolder, int position, Object data) {

    }
}
