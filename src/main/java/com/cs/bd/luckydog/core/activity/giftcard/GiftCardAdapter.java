/*
 * Fills each item_gift_card row from one Goods item. Every row shows the same card image, the
 * goods name, the stock count followed by a localized remind text, and the price with its currency
 * symbol in front. All rows use view type 0.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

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

/**
 * 礼品卡的adapter
 */
public class GiftCardAdapter extends CoreRecyclerAdapter<Goods> {
    /**
     * Read once in the constructor and appended after the stock count in every row.
     */
    private String mRemind;

    public GiftCardAdapter(Context context) {
        mRemind = context.getResources().getString(R.string.luckydog_gift_card_remind);
    }

    @NonNull
    @Override
    protected SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card, parent, false);
        return new SimpleRecyclerViewHolder(view);
    }

    @Override
    protected void bindViewData(SimpleRecyclerViewHolder holder, int position, Goods datas, int viewType) {
        ImageView ivIcon = holder.getViewById(R.id.iv_icon);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvNumber = holder.getViewById(R.id.tv_number);
        TextView tvPrice = holder.getViewById(R.id.tv_price);

        // Every card shows this drawable, whatever the goods.
        ivIcon.setImageResource(R.drawable.amzon_card);
        tvTitle.setText(datas.getName());
        // String concatenation turns a stock of 5 into "5 " followed by the remind text, and a
        // stock of zero shows as "0".
        tvNumber.setText(datas.getStock()+ " " + mRemind);
        tvPrice.setText(datas.getCurrencySymbol() + datas.getPrice());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
