/*
 * Draws dividers between RecyclerView items, filled by a theme or resource drawable, a solid color
 * paint, or both. getItemOffsets reserves mDividerHeight pixels under each item and splits that
 * width across the columns of a GridLayoutManager. onDraw then paints a bar under each visible
 * child and a bar to its right, inside the reserved space. Both paths use isLastRow to decide
 * whether a child sits in the final grid row, and mShowLastLine then decides whether that row
 * keeps its bottom divider.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 适用于RecycleView分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	// Attrs数组存储了主题中属性的id
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	// 分割线高度
	private int mDividerHeight = 2;
	// 绘制Drawable
	private Drawable mDivider;
	// 绘制画笔
	private Paint mPaint;
	/**
	 * When false, items in the last grid row get no bottom offset and no bottom bar.
	 */
	private boolean mShowLastLine;

	public RecycleViewDivider(Context context, boolean showLastLine) {
		mShowLastLine = showLastLine;
		final TypedArray ta = context.obtainStyledAttributes(ATTRS);
		// 获取主题分割线对应的Drawable
		mDivider = ta.getDrawable(0);
		ta.recycle();
	}

	/**
	 * 使用图片资源实现分割线
	 */
	public RecycleViewDivider(Context context, @DrawableRes int drawableRes, boolean showLastLine) {
		this(context, showLastLine);
		mDivider = ContextCompat.getDrawable(context, drawableRes);
		// The drawable's own intrinsic height replaces the default of 2.
		mDividerHeight = mDivider.getIntrinsicHeight();
	}

	/**
	 * 使用颜色资源实现分割线
	 */
	public RecycleViewDivider(Context context, int dividerHeight, @ColorInt int dividerColor, boolean showLastLine) {
		// The theme drawable set by the delegated constructor is kept, so each divider rect is
		// filled by that drawable and then by this paint.
		this(context, showLastLine);
		mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 获取偏移量
	 *
	 * @param outRect outRect.bottom的值为底部分割线的高度，outRect.right的值为右侧分割线的高度
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// Outside a GridLayoutManager this counts as a single column.
		int spanCount = Math.max(getSpanCount(parent), 1);
		// 子项总数
		int childCount = parent.getAdapter().getItemCount();
		// 子View在列表中的位置
		int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

		// A negative layout position keeps the zero offsets set by the super call. Otherwise the
		// left and right offsets split the divider so every column loses the same width: with 3
		// spans and a height of 6, columns 0, 1 and 2 get left/right offsets of 0/4, 2/2 and 4/0,
		// 4 pixels each.
		if (itemPosition < 0) {
			return;
		}

		// item在当前行的位置
		int currentColumn = itemPosition % spanCount;

		// 当前item左右位置
		outRect.set(currentColumn * mDividerHeight / spanCount, 0,
				mDividerHeight - (currentColumn + 1) * mDividerHeight / spanCount,
				isLastRow(parent, itemPosition, spanCount, childCount) ? (mShowLastLine ? mDividerHeight : 0)
						: mDividerHeight);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		//绘制竖直分割线
		drawVertical(c, parent);
		//绘制水平分割线
		drawHorizontal(c, parent);
	}

	// 竖直分割线
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		// Bottom bars span the list width inside its padding and start below each child's bottom
		// margin, in the area getItemOffsets reserved.
		int left = parent.getPaddingLeft();
		int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			// The child's adapter position is compared against the adapter item count, as in
			// getItemOffsets.
			if (isLastRow(parent, parent.getChildAdapterPosition(child), getSpanCount(parent),
					parent.getAdapter().getItemCount()) && (!mShowLastLine)) {
				continue;
			}

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}

			if (mPaint != null) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

	// 水平分割线
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		int top = parent.getPaddingTop();
		int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
			// Children at the last position of a row get no right bar. Outside a GridLayoutManager
			// getSpanCount gives -1, and any value modulo -1 is 0, so no right bars are drawn at
			// all.
			if ((holder.getAdapterPosition() + 1) % getSpanCount(parent) == 0) {
				// 后面无item位置，跳出不画线
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getRight() + params.rightMargin;
			int right = left + mDividerHeight;
			if (mDivider != null) {
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}

			if (mPaint != null) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}
		}
	}

	/**
	 * 获取列数
	 */
	private int getSpanCount(RecyclerView parent) {
		// -1 marks a layout manager that is not a GridLayoutManager; getItemOffsets clamps it to
		// 1, and isLastRow does not use it outside a grid.
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}
		return spanCount;
	}

	/**
	 * 判断是否为最后一行
	 */
	private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			// The last row holds the remainder, or a full row when the count divides evenly: with
			// 7 items and 3 spans only position 6 is last, while with 6 items positions 3 to 5
			// are.
			int remainCount = childCount % spanCount;
			if (remainCount == 0) {
				if (pos >= childCount - spanCount) {
					return true;
				}
			} else {
				if (pos >= childCount - remainCount) {
					return true;
				}
			}
		}
		// Non-grid layouts never report a last row, so every item keeps its bottom divider.
		return false;
	}

}
