/*
 * Recycler adapter that shows goods as price tiles, with exactly one position highlighted. The
 * selected index starts at 0, so the first tile is highlighted until setSelected is called. All
 * items share a single view type.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.Goods;

import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.adapter.SimpleRecyclerViewHolder;

public class CashOutAdapter extends CoreRecyclerAdapter<Goods> {

    /**
     * Adapter position of the highlighted tile. It is not range-checked, so a value outside the
     * list highlights nothing.
     */
    private int mSelected;

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_out, parent, false);
        return new SimpleRecyclerViewHolder(itemView);
    }

    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Goods goods, int viewType) {
        ImageView ivBg = (ImageView) holder.getViewById(R.id.iv_bg);
        ImageView ivSelected = (ImageView) holder.getViewById(R.id.iv_selected);
        TextView tvPrice = (TextView) holder.getViewById(R.id.tv_price);
        // Both branches set the background state, check-mark visibility and text color, so a
        // recycled holder never keeps the previous item's look.
        if (mSelected == position) {
            ivBg.setSelected(true);
            ivSelected.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(0xFFFFFFFF);
        } else {
            ivBg.setSelected(false);
            ivSelected.setVisibility(View.GONE);
            tvPrice.setTextColor(0xFFF7A313);
        }
        // Symbol and price are joined with no separator; for example, symbol $ and price 5 display
        // as $5.
        tvPrice.setText(goods.getCurrencySymbol() + goods.getPrice());
    }

    @Override
    public int getItemViewType(int index) {
        return 0;
    }

    public void setSelected(int selected) {
        mSelected = selected;
        // Rebinds every item, so both the old and the new selection refresh.
        notifyDataSetChanged();
    }
}
