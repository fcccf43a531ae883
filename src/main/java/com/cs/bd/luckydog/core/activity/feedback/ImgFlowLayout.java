/*
 * Holds up to four square picture tiles followed by one add tile, with a count text showing the
 * number of pictures over 4. mImgList mirrors the picture tiles' files in insertion order.
 * addPicture inserts a tile before the add tile, and each tile's delete button removes both the
 * view and its file. onViewAdded and onViewRemoved hide the add tile once there are five children
 * and show it again after a removal. Each tile's side is a quarter of the inner width from the
 * latest onMeasure.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

import flow.frame.util.callback.ParamsCallback;
import flow.frame.util.callback.SimpleParamsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgFlowLayout extends LinearLayout {

	private static final int ROW_IMAGE_COUNT = 4;

	private View mSelectView;
	private TextView mPicCountTv;

	/**
	 * Its order and size track the picture tiles; the add tile is never in this list.
	 */
	private List<File> mImgList = new ArrayList<>();
	private ParamsCallback<ImageView, File> mImageLoader;
	/**
	 * Field initializers run after the superclass constructor, so getContext() is already
	 * available here.
	 */
	private LayoutInflater mInflater = LayoutInflater.from(getContext());
	private int mPerViewWidth;

	public ImgFlowLayout(Context context) {
		this(context, null);
	}

	public ImgFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImgFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//添加添加图片的view
		mSelectView = mInflater.inflate(R.layout.layout_picture_add, this, false);
		mPicCountTv = (TextView) mSelectView.findViewById(R.id.textView_Opinion_picture_count);
		// Deferred with post so that getSquareParams reads mPerViewWidth after a measure pass has
		// had a chance to run; before any measure the width is 0.
		post(new Runnable() {
			@Override
			public void run() {
				mPicCountTv.setText(mImgList.size() + "/4");
				addView(mSelectView, getSquareParams());
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division of the inner width; for example, a width of 1080 with 40 px padding on
		// each side gives 1000 / 4 = 250 px per tile.
		mPerViewWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / ROW_IMAGE_COUNT;
	}

	private ViewGroup.LayoutParams getSquareParams() {
		// The side length is taken when each tile is added; tiles already added keep their size if
		// the width changes later.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mPerViewWidth, mPerViewWidth);
		return params;
	}

	/**
	 * 添加图片
	 */
	public void addPicture(File imgFile) {
		if (imgFile == null) {
			return;
		}
		View view = mInflater.inflate(R.layout.layout_picture_item, this, false);
		loadDataToView(view, imgFile);
		// With children present, the tile goes just before the last child, the add tile; for
		// example, the add tile plus two pictures is 3 children, so the new tile takes index 2.
		int index = getChildCount() == 0 ? 1 : getChildCount() - 1;
		mImgList.add(imgFile);
		addView(view, index, getSquareParams());
		mPicCountTv.setText(mImgList.size() + "/4");
	}

	/**
	 * 填充图片数据到View
	 */
	private void loadDataToView(final View view, final File imgFile) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
		SimpleParamsCallback.call(mImageLoader, imageView, imgFile);
		view.findViewById(R.id.iv_delete).setOnClickListener(new OnClickListener() {
			//删除图片
			@Override
			public void onClick(View v) {
				// The tile view and its file are removed together, which keeps mImgList and the
				// tiles in step, and the counter text is refreshed.
				removeView(view);
				mImgList.remove(imgFile);
				mPicCountTv.setText(mImgList.size() + "/4");
			}
		});
	}

	@Nullable
	public File getPicture(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= mImgList.size()) {
			return null;
		}
		return mImgList.get(index);
	}

	@NonNull
	public List<File> getPictureList() {
		// A copy, so callers cannot change the layout's own list.
		return new ArrayList<>(mImgList);
	}

	/** 是否【添加了】图片 */
	public boolean hasPicture() {
		return mImgList.size() > 0;
	}

	/**
	 * @return 当前添加的图片个数
	 */
	public int getPictureSize() {
		return mImgList.size();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		//添加图片数等于4，隐藏【添加图片View】
		if (getChildCount() >= ROW_IMAGE_COUNT + 1 && mSelectView.getVisibility() == View.VISIBLE) {
			mSelectView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		//图片数小于4，显示【添加图片View】
		if (getChildCount() <= ROW_IMAGE_COUNT + 1 && mSelectView.getVisibility() == View.GONE) {
			mSelectView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自定义图片加载方式
	 */
	public void setImageLoader(ParamsCallback<ImageView, File> imageLoader){
		// Only tiles added after this call get their image loaded; the loader is called once per
		// tile, inside addPicture.
		this.mImageLoader = imageLoader;
	}

	/**
	 * 设置选择图片的监听器
	 */
	public void setSelectPictureListener(OnClickListener listener){
		// mSelectView is created in onFinishInflate, so this must be called after inflation.
		mSelectView.setOnClickListener(listener);
	}
}
