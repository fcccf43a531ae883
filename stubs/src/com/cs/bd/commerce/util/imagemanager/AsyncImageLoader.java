// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.imagemanager.AsyncImageLoader):
// holder of the image loader's config, bitmap operator and result callback types.
package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;

public class AsyncImageLoader {

    public static class ImageScaleConfig {
        final int mWidth;
        final int mHeight;
        final boolean mScale;

        /** scale true: decode the image sampled down to about width x height. */
        public ImageScaleConfig(int width, int height, boolean scale) {
            mWidth = width;
            mHeight = height;
            mScale = scale;
        }
    }

    public interface AsyncNetBitmapOperator {
        Bitmap operateBitmap(Bitmap bitmap);
    }

    public static abstract class SimpleImageLoadResultCallBack {
        public abstract void imageLoadSuccess(String tag, Bitmap bitmap, String imgUrl);

        public void imageLoadFail(String tag, String imgUrl) {
        }
    }
}
