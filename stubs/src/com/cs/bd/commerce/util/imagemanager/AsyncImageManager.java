// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.imagemanager.AsyncImageManager):
// downloads an image with okhttp off the main thread, decodes it scaled to the config, passes it
// through the operator and reports it on the main thread.
package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncImageManager {

    private static AsyncImageManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized AsyncImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageManager();
        }
        return sInstance;
    }

    public void loadImage(final String tag, final String url, final AsyncImageLoader.ImageScaleConfig cfg,
                          final AsyncImageLoader.AsyncNetBitmapOperator op,
                          final AsyncImageLoader.SimpleImageLoadResultCallBack callBack) {
        CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = decode(response.body().bytes(), cfg);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null && op != null) {
                    bitmap = op.operateBitmap(bitmap);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (result != null) {
                            callBack.imageLoadSuccess(tag, result, url);
                        } else {
                            callBack.imageLoadFail(tag, url);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(byte[] data, AsyncImageLoader.ImageScaleConfig cfg) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (cfg != null && cfg.mScale && cfg.mWidth > 0 && cfg.mHeight > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= cfg.mWidth && opts.outHeight / (sample * 2) >= cfg.mHeight) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
