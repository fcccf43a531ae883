package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One endless slot reel: position p shows the drawable imgs[p % size].
 */
public class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.ViewHolder> {

    /**
     * Cells a reel shows at once; the hit cell is the middle one.
     */
    private static final int VISIBLE_CELLS = 3;

    private final Context mContext;
    private final List<Integer> mSlots;

    public AutoScrollAdapter(Context context, List<Integer> imgs) {
        mContext = context;
        mSlots = imgs;
    }

    /**
     * Returns the live list; changes show from the next bind.
     */
    public List<Integer> getSlots() {
        return mSlots;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each cell takes a third of the reel, so three symbols show and the middle one is the hit.
        int height = parent.getMeasuredHeight() / VISIBLE_CELLS;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list must not be empty; with 5 images, position 12 shows imgs[2].
        holder.mImageView.setImageResource(mSlots.get(position % mSlots.size()));
    }

    @Override
    public int getItemCount() {
        // Endless: SlotMachineView keeps adding whole loops to the positions it scrolls to.
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            mImageView = itemView;
        }
    }
}
