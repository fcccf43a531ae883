/*
 * Lays out the main scratch card by scaling positions from a 938×955 design background. The card
 * has a title row with text, a matched-symbol icon and more text, above a 3×2 grid of symbol
 * images, with a scratch view covering the grid rectangle. placeSymbols fills the six images, and
 * setHitTitle splits a format string around ★ to put the icon between two text parts.
 * onFinishInflate must run first to bind the children.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.RatioFrameLayout;
import com.cs.bd.luckydog.core.widget.ScratchView;

public class MainRaffleLayout extends RatioFrameLayout {

    private static final String TAG = "MainRaffleLayout";

    public static final int GRID_COL = 3;
    public static final int GRID_ROW = 2;
    /**
     * Equals GRID_COL × GRID_ROW; the images are indexed row by row as row × GRID_COL + column.
     */
    public static final int GRID_COUNT = 6;
    private static final int GRID_PADDING = 16;

    // 以下坐标都是res基于[938,955]的坐标
    private static final int BG_W = 938;
    private static final int BG_H = 955;
    private static final int TITLE_H = 100;
    public static final int TITLE_TXT_SIZE = 48;
    public static final int TITLE_ICON_SIZE = 52;
    private static final int GRID_START_X = 41;
    private static final int GRID_START_Y = 160;
    private static final int GRID_END_X = 898;// lastX - padding = 938 - 40
    private static final int GRID_END_Y = 913;

    private ImageTextView mMatchTxtView;
    private ScratchView mScratchView;
    /**
     * Filled from iv_1 to iv_6 in row-major order, so iv_1 to iv_3 form the top row.
     */
    private ImageView[] imageViews = new ImageView[GRID_COUNT];

    private final Point mPoint = new Point();

    public MainRaffleLayout(@NonNull Context context) {
        this(context, null);
    }

    public MainRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMatchTxtView = findViewById(R.id.textView_raffle_main_match);
        imageViews[0] = findViewById(R.id.iv_1);
        imageViews[1] = findViewById(R.id.iv_2);
        imageViews[2] = findViewById(R.id.iv_3);
        imageViews[3] = findViewById(R.id.iv_4);
        imageViews[4] = findViewById(R.id.iv_5);
        imageViews[5] = findViewById(R.id.iv_6);

        mScratchView = findViewById(R.id.sv_top);
    }

    /**
     * 设置中奖结果
     */
    public void setHitTitle(@DrawableRes int symbol) {
        String fmt = getContext().getString(R.string.luckydog_raffle_main_title_format);

        // The format needs text after a ★. split drops trailing empty strings, so a format ending
        // in ★ gives one element and split[1] throws.
        String[] split = fmt.split("★");

        mMatchTxtView.setPreText(split[0]);
        mMatchTxtView.setIcon(symbol);
        mMatchTxtView.setAfterText(split[1]);
    }

    /**
     * 清除
     */
    public void clearViews() {
        // Goes from the last child backward so that removing a child does not shift the indices
        // still to be visited. Every child except the title row is removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);

            if (child != mMatchTxtView) {
                removeView(child);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 计算实际需要的坐标
        Point startP = mapXY(GRID_START_X, GRID_START_Y);
        final int grid_start_x = startP.x;
        // Not final because it moves down by one row height plus padding after each row.
        int grid_start_y = startP.y;

        Point endP = mapXY(GRID_END_X, GRID_END_Y);
        final int grid_end_x = endP.x;
        final int grid_end_y = endP.y;

        // scratchView layout
        mScratchView.layout(grid_start_x, grid_start_y, grid_end_x, grid_end_y);

        // title位置
        final int padding = map(GRID_PADDING);
        final ViewGroup.LayoutParams ttLp = mMatchTxtView.getLayoutParams();
        final int title_h = ttLp.height = map(TITLE_H);
        mMatchTxtView.layout(grid_start_x, grid_start_y - title_h - padding,
                grid_end_x, grid_start_y - padding);
        mMatchTxtView.changeTxtSize(map(TITLE_TXT_SIZE));
        mMatchTxtView.changeIconSize(map(TITLE_ICON_SIZE), map(TITLE_ICON_SIZE));

        // The division is integer division before the float assignment. At 938×955 the grid is
        // (41,160)-(898,913) with padding 16, so the width is (857−32)/3 = 275 and the height is
        // (753−16)/2 = 368.
        float gridWidth = (grid_end_x - grid_start_x - padding * (GRID_COL - 1)) / GRID_COL;
        float gridHeight = (grid_end_y - grid_start_y - padding * (GRID_ROW - 1)) / GRID_ROW;
        for (int i = 0; i < GRID_ROW; i++) {
            // 列起点
            int cstart_x = grid_start_x;

            for (int n = 0; n < GRID_COL; n++) {
                // Row-major index, the same order as placeSymbols.
                ImageView child = imageViews[i * GRID_COL + n];

                // 屏幕坐标
                float child_x_start = cstart_x;
                float child_y_start = grid_start_y;
                float child_x_end = child_x_start + gridWidth;
                float child_y_end = child_y_start + gridHeight;

                child.layout((int) child_x_start, (int) child_y_start, (int) child_x_end, (int) child_y_end);

                // The next column starts one padding after the truncated right edge of this cell.
                cstart_x = (int) child_x_end + padding;
            }

            // The next row starts one cell height plus padding below this one.
            grid_start_y = (int) (grid_start_y + gridHeight + padding);
        }
    }

    /**
     * Reads symbols[0] to symbols[5], so at least six resources are needed.
     */
    public void placeSymbols(@Size(value = 6) @DrawableRes int... symbols) {
        for (int i = 0; i < GRID_COUNT; i++) {
            final ImageView view = imageViews[i];
            view.setImageResource(symbols[i]);
        }
    }

    /**
     * Returns the bound scratch view without changing its placement, which onLayout sets.
     */
    public ScratchView placeScratchView() {
        return mScratchView;
    }

    /**
     * 将背景图中的坐标换算为实际坐标
     */
    private Point mapXY(float x, float y) {
        final int width = getWidth();
        final int height = getHeight();
        final Point point = mPoint;
        // Each axis is scaled separately: x by width/938 and y by height/955.
        point.x = (int) (x / BG_W * width);
        point.y = (int) (y / BG_H * height);
        return point;
    }

    /**
     * 将背景图中的长度值转实际长度
     */
    private int map(float value) {
        // Scales by width only, including vertical lengths such as the title height.
        return (int) (value / BG_W * getWidth());
    }
}
