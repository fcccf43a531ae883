/*
 * Lays out the bonus scratch card by scaling positions from a 939×353 design background to the
 * view's actual size. Each layout pass places the scratch view and the bonus text on the same grid
 * rectangle. It also puts the title a padding's height above that rectangle and rescales the title
 * text, bonus text and icon. set() fills in the bonus text and icon. onFinishInflate binds the
 * three children, so it must run before layout or set().
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.RatioFrameLayout;
import com.cs.bd.luckydog.core.widget.ScratchView;

public class BonusRaffleLayout extends RatioFrameLayout {

    public static final String TAG = "BonusRaffleLayout";

    private static final int GRID_PADDING = 16;

    // 以下坐标都是res基于[939,353]的坐标
    private static final int BG_W = 939;
    private static final int BG_H = 353;
    private static final int TITLE_H = 98;
    private static final int TITLE_TXT_SIZE = 72;
    private static final int BONUS_TXT_SIZE = 72;
    private static final int ICON_RIGHT_MARGIN = 36;
    private static final int BONUS_ICON_W = 93;
    private static final int BONUS_ICON_H = 90;
    private static final int GRID_START_X = 40;
    private static final int GRID_START_Y = 157;
    private static final int GRID_END_X = 898;
    private static final int GRID_END_Y = 313;

    private TextView mTextView;
    private ImageTextView mBonusTxtView;
    private ScratchView mScratchView;

    /**
     * Shared by every mapXY call, so each call overwrites the Point returned by the one before it.
     */
    private final Point mPoint = new Point();

    public BonusRaffleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BonusRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTextView = findViewById(R.id.textView_raffle_bonus_title);
        mBonusTxtView = findViewById(R.id.textView_raffle_bonus_content);
        mScratchView = findViewById(R.id.scratchView_raffle_bonus);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 计算实际需要的坐标
        Point startP = mapXY(GRID_START_X, GRID_START_Y);
        // The coordinates are copied out at once because the next mapXY call reuses and overwrites
        // startP.
        final int grid_start_x = startP.x;
        final int grid_start_y = startP.y;

        Point endP = mapXY(GRID_END_X, GRID_END_Y);
        final int grid_end_x = endP.x;
        final int grid_end_y = endP.y;

        // 各个格布局
        mScratchView.layout(grid_start_x, grid_start_y, grid_end_x, grid_end_y);
        // The scratch layer and the bonus text get the same rectangle. For example, with a
        // 1878×706 view the grid maps to (80,314)-(1796,626).
        mBonusTxtView.layout(grid_start_x, grid_start_y, grid_end_x, grid_end_y);

        // title位置
        final ViewGroup.LayoutParams ttLp = mTextView.getLayoutParams();
        // This writes the scaled height into the title's layout params and also keeps it for
        // positioning. With width 1878 it is 98/939×1878 = 196.
        final int title_h = ttLp.height = map(TITLE_H);
        final int padding = map(GRID_PADDING);

        // The title's bottom edge sits one scaled padding above the grid top, and its top edge is
        // one title height above that.
        mTextView.layout(grid_start_x, grid_start_y - title_h - padding,
                grid_end_x, grid_start_y - padding);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, map(TITLE_TXT_SIZE));

        mBonusTxtView.setIconMargin(0, 0, map(ICON_RIGHT_MARGIN), 0);
        mBonusTxtView.changeTxtSize(map(BONUS_TXT_SIZE));
        mBonusTxtView.changeIconSize(map(BONUS_ICON_W), map(BONUS_ICON_H));
    }

    public void set(AbsAwardBean bonus, Drawable icon) {
        // Formats the award's value into the text shown after the icon.
        String txt = Utils.formatVal(bonus);
        mBonusTxtView.setAfterText(txt);
        mBonusTxtView.setIconDrawable(icon);
    }

    /**
     * 将背景图中的坐标换算为实际坐标
     */
    private Point mapXY(float x, float y) {
        final int width = getWidth();
        final int height = getHeight();
        final Point point = mPoint;
        // Each axis is scaled separately: x by width/939 and y by height/353.
        point.x = (int) (x / BG_W * width);
        point.y = (int) (y / BG_H * height);
        return point;
    }

    /**
     * 将背景图中的长度值转实际长度
     */
    private int map(float value) {
        // Lengths scale by width only, so sizes follow the horizontal ratio even when the vertical
        // ratio differs.
        return (int) (value / BG_W * getWidth());
    }
}
