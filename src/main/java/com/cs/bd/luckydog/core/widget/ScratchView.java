/*
 * Implements a scratch card: a mask of a solid color or a drawable is drawn into an offscreen
 * bitmap, and touch strokes are painted into it with a DST_OUT paint that makes the touched pixels
 * transparent. Each touch also grows mTouchRect, the box around every point seen so far. When a
 * finger lifts, SampleHandler schedules run() after SAMPLE_DELAY on a worker thread, which counts
 * the transparent pixels inside that box. Once their share of the whole bitmap reaches mThreshold,
 * mCompleted is set and Listener.onComplete is posted back to the UI thread.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.WeakRefLastMsgHandler;

/**
 * 刮刮卡控件，对于采样的处理在外部线程进行
 *
 */
public class ScratchView extends View implements Runnable {
	public static final String TAG = "ScratchView";

	public static final int DEF_COLOR = Color.BLACK;
	public static final float DEF_THRESHOLD = 0.5f;
	public static final int DEF_SAMPLE_COUNT = 1;
	public static final int DEF_SCRATCH_RADIUS = DrawUtils.dip2px(32);
	private static final long SAMPLE_DELAY = 200L;

	private final RectF mCanvasRectF = new RectF();
	private final Paint mPaint = new Paint();
	private final Path mTouchPath;
	private final Rect mTouchRect;
	private final Rect mSampleRect;
	private final Runnable mReachThresholdRunnable;

	// 采样像素步长
	private int mSampleCount;

	private int mMaskColor;
	private int mMaskImg;

	// 刮刮半径
	private int mScratchRadius;
	// 刮完多少算成功
	private float mThreshold;

	private Listener mListener;

	// 是否第一次计算已经刮的区域
	private boolean mOnceCalc;
	private Bitmap mScratchBitmap;
	private Canvas mScratchCanvas;
	// 是否刮刮完成
	private volatile boolean mCompleted;
	private int[] mPixels;

	private final SampleHandler mSampleHandler;

	public ScratchView(Context context) {
		this(context, null);
	}

	public ScratchView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScratchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		// With DST_OUT only the paint's alpha matters, so the opaque stroke leaves the mask fully
		// transparent wherever it passes.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mTouchPath = new Path();
		mTouchRect = new Rect();
		mSampleRect = new Rect();

		// Reached only through post() in run(), so the listener is called on the UI thread rather
		// than the sampling thread.
		mReachThresholdRunnable = new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					mListener.onComplete(ScratchView.this);
				}
			}
		};

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScratchView);
		mSampleCount = a.getInt(R.styleable.ScratchView_samplePixelCount, DEF_SAMPLE_COUNT);
		mMaskColor = a.getColor(R.styleable.ScratchView_maskColor, DEF_COLOR);
		mMaskImg = a.getResourceId(R.styleable.ScratchView_maskImg, 0);
		mScratchRadius = a.getDimensionPixelSize(R.styleable.ScratchView_scratchRadius, DEF_SCRATCH_RADIUS);
		mThreshold = a.getFloat(R.styleable.ScratchView_scratchThreshold, DEF_THRESHOLD);
		a.recycle();

		// The stroke width is set to the radius value, so the erased band reaches half of
		// mScratchRadius on each side of the finger path.
		setScratchRadius(mScratchRadius);

		mSampleHandler = new SampleHandler(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mSampleHandler.clearAll();
	}

	public int getSampleCount() {
		return mSampleCount;
	}

	public ScratchView setSampleCount(int sampleCount) {
		// The step drives both loops in run(); it must be at least 1, or those loops never
		// advance.
		mSampleCount = sampleCount;
		return this;
	}

	@ColorInt
	public int getMaskColor() {
		return mMaskColor;
	}

	public ScratchView setMaskColor(@ColorInt int maskColor) {
		mMaskColor = maskColor;
		// Zeroing mMaskImg makes onDraw fill with the color, and clear() drops the current bitmap,
		// so the new mask replaces all scratching.
		mMaskImg = 0;
		clear();
		invalidate();
		return this;
	}

	public int getMaskImg() {
		return mMaskImg;
	}

	public ScratchView setMaskImg(@DrawableRes int maskImg) {
		mMaskColor = 0;
		mMaskImg = maskImg;
		clear();
		invalidate();
		return this;
	}

	public int getScratchRadius() {
		return mScratchRadius;
	}

	public ScratchView setScratchRadius(int scratchRadius) {
		mScratchRadius = scratchRadius;
		mPaint.setStrokeWidth(scratchRadius);
		return this;
	}

	public float getThreshold() {
		return mThreshold;
	}

	public ScratchView setThreshold(float threshold) {
		// Compared in run() with transparent pixels counted over the whole bitmap area, so 0.5
		// means half the view.
		mThreshold = threshold;
		return this;
	}

	public void reset() {
		clear();
		invalidate();
	}

	private void clear() {
		LogUtils.d(TAG, "clear: ");
		if (mScratchBitmap != null) {
			// A null bitmap makes the next onDraw allocate and paint a fresh mask; resetting
			// mOnceCalc starts a new touch box, and clearing mCompleted lets sampling run again.
			mScratchBitmap = null;
			mScratchCanvas = null;
		}
		mCanvasRectF.setEmpty();
		mTouchRect.setEmpty();
		mTouchPath.reset();

		mOnceCalc = false;
		mCompleted = false;
	}

	@SuppressLint({"CanvasSize", "DrawAllocation"})
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 尺寸变化时重置
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// A size change throws away the old mask together with its scratch progress and path.
		if (mScratchBitmap != null && (mCanvasRectF.width() != width || mCanvasRectF.height() != height)) {
			clear();
		}
		if (mScratchBitmap == null) {
			mScratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mScratchCanvas = new Canvas(mScratchBitmap);

			mCanvasRectF.set(0f, 0f, width, height);

			if (mMaskImg != 0) {
				Drawable drawable = getResources().getDrawable(mMaskImg);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(mScratchCanvas);
			} else {
				mScratchCanvas.drawColor(mMaskColor);
			}
		}

		// The whole path since the last ACTION_DOWN is redrawn each frame; earlier strokes are
		// already baked into the bitmap, and redrawing an opaque DST_OUT stroke over cleared
		// pixels changes nothing.
		mScratchCanvas.drawPath(mTouchPath, mPaint);

		canvas.drawBitmap(mScratchBitmap, null, mCanvasRectF, null);
	}

	/**
	 * 计算触摸区域
	 */
	private void calcTouchRect(int x, int y) {
		// x,y为要刮掉的区域
		if (!mOnceCalc) {
			mOnceCalc = true;
			mTouchRect.left = x;
			mTouchRect.top = y;
			mTouchRect.right = x;
			mTouchRect.bottom = y;
		} else {
			// Grows the box to contain the point: after (10, 20) and then (5, 40), it spans left
			// 5, top 20, right 10 and bottom 40.
			mTouchRect.left = Math.min(mTouchRect.left, x);
			mTouchRect.top = Math.min(mTouchRect.top, y);
			mTouchRect.right = Math.max(mTouchRect.right, x);
			mTouchRect.bottom = Math.max(mTouchRect.bottom, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until the first onDraw has created the bitmap, and while the view is
		// disabled.
		if (mScratchBitmap != null && mScratchCanvas != null && isEnabled()) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
				case MotionEvent.ACTION_MOVE: {
					mTouchPath.lineTo(x, y);
				}
				break;
				case MotionEvent.ACTION_DOWN: {
					getParent().requestDisallowInterceptTouchEvent(true);
					mTouchPath.reset();
					mTouchPath.moveTo(x, y);
					// The lineTo at the same point lets a lone tap leave a round dot, because the
					// paint has round caps.
					mTouchPath.lineTo(x, y);
					if (mListener != null) {
						mListener.onStartScratch(this);
					}
				}
				break;
				case MotionEvent.ACTION_UP: {
					// 计算刮刮进度
					if (!mCompleted) {
						mSampleHandler.sendMsgDelayed(SAMPLE_DELAY);
					}
				}
				break;
				default:
					break;
			}
			// 计算触摸区域
			calcTouchRect((int) x, (int) y);
			invalidate();
			return true;
		}

		return super.onTouchEvent(event);
	}

	public boolean isCompleted() {
		return mCompleted;
	}

	@Override
	public void run() {
		// 采样
		LogUtils.d(TAG, "run: 采样检查");
		// The lock on mSampleRect keeps two sampling runs on worker threads from using mPixels and
		// mSampleRect at once; the main thread does not take this lock.
		synchronized(mSampleRect) {
			// 取本地引用，避免主线程clear()时置空
			Bitmap scratchBitmap = mScratchBitmap;
			if (scratchBitmap == null || mCompleted) {
				return;
			}
			int width = scratchBitmap.getWidth();
			int height = scratchBitmap.getHeight();
			int count = width * height;
			if (mPixels == null || mPixels.length != count) {
				mPixels = new int[count];
			}
			mSampleRect.set(mTouchRect);
			//扩充采样矩形
			int scratchRadius = mScratchRadius;
			// The box is widened by the radius because strokes erase beyond the touch points, and
			// it is clamped to the bitmap so every pixel index stays in range.
			mSampleRect.left = Math.max(0, mSampleRect.left - scratchRadius);
			mSampleRect.top = Math.max(0, mSampleRect.top - scratchRadius);
			mSampleRect.right = Math.min(width, mSampleRect.right + scratchRadius);
			mSampleRect.bottom = Math.min(height, mSampleRect.bottom + scratchRadius);

			float scratchOffCount = 0f;
			int sampleCount = mSampleCount;
			scratchBitmap.getPixels(mPixels, 0, width, 0, 0, width, height);
			// With a step of 2 only about a quarter of the pixels in the box are sampled, so each
			// sampled pixel stands for a step by step block of pixels.
			for (int x = mSampleRect.left; x < mSampleRect.right; x += sampleCount) {
				for (int y = mSampleRect.top; y < mSampleRect.bottom; y += sampleCount) {
					int pixelColor = mPixels[width * y + x];
					// Color.TRANSPARENT is 0, so only fully erased pixels count; partly faded
					// stroke edges do not.
					if (pixelColor == Color.TRANSPARENT) {
						// 刮除的像素
						scratchOffCount += sampleCount * sampleCount;
					}
				}
			}
			float threshold = mThreshold;
			// The share is taken over the whole bitmap area: on a 100 x 100 view with a step of 2,
			// 1300 transparent samples give 5200 / 10000 = 0.52, which meets the default 0.5.
			float p = scratchOffCount / count;
			LogUtils.d(TAG, "run: 刮开了", p, "/", threshold);
			if (p >= threshold) {
				// mCompleted is set before posting, so later ACTION_UP events schedule no further
				// sampling.
				mCompleted = true;
				post(mReachThresholdRunnable);
			}
		}
	}

	public ScratchView setListener(Listener listener) {
		mListener = listener;
		return this;
	}

	public interface Listener {

		/**
		 * 刮刮刮完后回调
		 */
		void onComplete(ScratchView v);

		/**
		 * 开始刮
		 */
		void onStartScratch(ScratchView v);
	}

	//==================================内部类===================================================

	private static class SampleHandler extends WeakRefLastMsgHandler<ScratchView> {

		public SampleHandler(ScratchView object) {
			super(object);
		}

		@Override
		protected void onLastMessageLively(@NonNull ScratchView parent, Message msg) {
			// Passes the view itself, as a Runnable, to the thread pool, so run() reads the pixels
			// off the main thread.
			CustomThreadExecutorProxy.getInstance().execute(parent);
		}
	}
}
