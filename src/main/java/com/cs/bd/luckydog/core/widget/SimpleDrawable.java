package com.cs.bd.luckydog.core.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Wraps an optional drawable and forwards draw, bounds, alpha and color filter to it; with none it
 * draws nothing and reports unknown opacity.
 */
public abstract class SimpleDrawable extends Drawable {

	private final Drawable drawable;

	public SimpleDrawable() {
		this(null);
	}

	public SimpleDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (drawable != null) {
			drawable.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (drawable != null) {
			drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		if (drawable != null) {
			drawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		if (drawable != null) {
			return drawable.getOpacity();
		} else {
			return PixelFormat.UNKNOWN;
		}
	}

	public Bitmap asBitmap() {
		// Uses intrinsic size, which is -1 unless a subclass overrides it, and createBitmap throws
		// for non-positive sizes.
		return asBitmap(getIntrinsicWidth(), getIntrinsicHeight());
	}

	public Bitmap asBitmap(int width, int height) {
		return asBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public Bitmap asBitmap(int width, int height, @Nullable Bitmap.Config config) {
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		// Draws into a new bitmap with the current bounds, which are passed on to the wrapped
		// drawable.
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}
}
