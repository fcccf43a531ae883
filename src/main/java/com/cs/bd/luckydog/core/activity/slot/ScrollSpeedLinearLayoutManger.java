package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical layout manager of a slot reel whose smooth scroll can be slowed down, so that the
 * reels visibly spin; the target position stops at the top of the reel.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds per dp while slow; about 3 seconds for the 80 cells of the last reel.
     */
    private static final float SLOW_MILLIS_PER_DP = 0.5f;

    /**
     * Milliseconds per dp; 0 keeps the default speed of LinearSmoothScroller.
     */
    private float mMillisPerDp;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public void setSpeedSlow() {
        // Nothing resets it, so the manager stays slow from here on.
        mMillisPerDp = SLOW_MILLIS_PER_DP;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call, so it reads the speed set at the time of this scroll.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The scroller wants milliseconds per pixel: at density 3, 0.5 ms per dp gives
                // about 0.167 ms per px.
                return mMillisPerDp > 0 ? mMillisPerDp / displayMetrics.density
                        : super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // The target is the cell before the hit one, so the hit cell ends in the middle.
                return SNAP_TO_START;
            }
        };
        // Scrolls by absolute position; the caller adds whole loops to land on the hit symbol.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
