/*
 * Decodes bitmaps from byte arrays, files, paths, drawable resources, content Uris and streams,
 * optionally downsampled. Sized decodes run in two passes: getImgOption decodes bounds only to
 * fill outWidth and outHeight, calculateInSampleSize turns those and the requested size into a
 * sample factor, and a second decode uses that factor. Also converts a Bitmap to PNG bytes and
 * reports its size in bytes.
 */
package flow.frame.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Desc 图片处理相关工具类
 *
 */
public class BitmapUtil {

    public static BitmapFactory.Options getImgOption(byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only decode: no pixel memory is allocated, only outWidth, outHeight and
        // outMimeType are filled in.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        // Cleared so the returned options can go straight into a full decode.
        opt.inJustDecodeBounds = false;
        return opt;
    }

    public static BitmapFactory.Options getImgOption(File img) {
        return getImgOption(img.getAbsolutePath());
    }

    public static BitmapFactory.Options getImgOption(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options getImgOption(Context context, @DrawableRes int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options getImgOption(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // The stream is closed inside getImgOption(InputStream); a Uri that cannot be opened
            // is logged and returns null.
            InputStream inputStream = resolver.openInputStream(uri);
            return getImgOption(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(null);
        }
        return null;
    }

    public static BitmapFactory.Options getImgOption(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The stream is closed even when decoding throws, so it cannot be reused for a second
            // pass and a caller wanting pixels must reopen the source.
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            IOUtil.close(inputStream);
        }
        options.inJustDecodeBounds = false;
        return options;
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return toBytes(bitmap, 100);
    }

    public static byte[] toBytes(Bitmap bitmap, int percent) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless and the encoder ignores the quality value, so percent does not change
        // the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, percent, outputStream);
        return outputStream.toByteArray();
    }

    public static Bitmap decodeImg(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Round-trips through PNG bytes so the byte-array sampling path can be reused, at the cost
        // of a full encode and decode.
        byte[] bytes = BitmapUtil.toBytes(bitmap);
        return decodeImg(bytes, reqWidth, reqHeight);
    }

    public static Bitmap decodeImg(Bitmap bitmap, int percent, int reqWidth, int reqHeight) {
        byte[] bytes = BitmapUtil.toBytes(bitmap, percent);
        return decodeImg(bytes, reqWidth, reqHeight);
    }

    public static Bitmap decodeImg(byte[] data) {
        return decodeImg(data, 0, 0);
    }

    public static Bitmap decodeImg(byte[] data, int reqWidth, int reqHeight) {
        Bitmap ret;
        // A non-positive value in either dimension means no target size: the image is decoded at
        // full resolution.
        if (reqWidth <= 0 || reqHeight <= 0) {
            ret = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            BitmapFactory.Options opt = getImgOption(data);
            // For example, 4000x3000 bytes with a 1000x1000 request get a bounds pass and then a
            // decode at sample size 4.
            opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
            opt.inJustDecodeBounds = false;
            ret = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        }
        return ret;
    }

    public static Bitmap decodeImg(File img) {
        return decodeImg(img, 0, 0);
    }

    public static Bitmap decodeImg(File img, int reqWidth, int reqHeight) {
        return decodeImg(img.getAbsolutePath(), reqWidth, reqHeight);
    }

    public static Bitmap decodeImg(String imgPath) {
        return decodeImg(imgPath, 0, 0);
    }

    /**
     * 计算压缩比例解码图片,图片宽高不能小于0
     *
     * @param imgPath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeImg(String imgPath, int reqWidth, int reqHeight) {
        Bitmap ret;
        // Same rule as the byte-array version: either dimension at or below zero skips sampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            ret = BitmapFactory.decodeFile(imgPath);
        } else {
            BitmapFactory.Options ops = getImgOption(imgPath);
            ops.inSampleSize = calculateInSampleSize(ops, reqWidth, reqHeight);
            ops.inJustDecodeBounds = false;
            ret = BitmapFactory.decodeFile(imgPath, ops);
        }
        return ret;
    }

    /**
     * 在系统图片列表中选择返回的处理
     *
     * @param context
     * @param uri
     * @param inSampleSize
     * @return
     */
    @Nullable
    public static Bitmap decodeImg(Context context, Uri uri, int inSampleSize) {
        Bitmap bitmap = null;

        ContentResolver resolver = context.getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);
            // inSampleSize is passed through unchanged; no bounds pass is made on this path.
            bitmap = decodeImg(inputStream, inSampleSize);
        } catch (FileNotFoundException e) {
            FlowLog.e(e);
        } finally {
            IOUtil.close(inputStream);
        }

        return bitmap;
    }

    /**
     * 返回的{@link android.content.ContentProvider#openInputStream(Uri)} 方法获取的输入流，使用此方法进行解码
     *
     * @param inputStream
     * @param inSampleSize
     * @return
     */
    public static Bitmap decodeImg(@Nullable InputStream inputStream, int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The platform treats values at or below 1 as 1 and rounds other values down to a power of
        // 2.
        opt.inSampleSize = inSampleSize;
        try {
            // Returns null when the stream cannot be decoded; the stream is closed in either case.
            return BitmapFactory.decodeStream(inputStream, null, opt);
        } finally {
            IOUtil.close(inputStream);
        }
    }

    public static Bitmap decodeImg(Context context, @DrawableRes int drawableId) {
        return decodeImg(context, drawableId, 0, 0);
    }

    public static Bitmap decodeImg(Context context, @DrawableRes int drawableId, int reqWidth, int reqHeight) {
        Bitmap ret;
        if (reqWidth <= 0 || reqHeight <= 0) {
            // No target size, so the resource decodes at full size; density scaling from the
            // resource folder still applies.
            ret = BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else {
            BitmapFactory.Options options = getImgOption(context, drawableId);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            ret = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        }
        return ret;
    }

    /**
     * 计算压缩比例
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int outHeight = options.outHeight;
        // Both requested sizes must be positive; the decodeImg callers check this, but a direct
        // call with zero divides to Infinity below.
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        // If neither side exceeds the request the factor stays 1; for example 800x600 with a
        // 1000x1000 request is not downsampled.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            //compress by scaling the width and height
            final float heightCompareScale = (float) outHeight / (float) reqHeight;
            final float widthCompareScale = (float) outWidth / (float) reqWidth;
            // The larger ratio wins so both sides fit: 4000x3000 with 1000x1000 gives 3.0 and 4.0,
            // so 4 is used; 1500x900 gives 0.9 and 1.5, so ceil gives 2.
            if (heightCompareScale > widthCompareScale) {//while keep width align widget's width
                inSampleSize = (int) Math.ceil(heightCompareScale);
            } else {//while keep height align widget's height
                inSampleSize = (int) Math.ceil(widthCompareScale);
            }
        }
        return inSampleSize <= 1 ? 1 : inSampleSize;
    }

    /**
     * 获取 bitmap 的大小
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // From KitKat on, a reused bitmap's allocation can exceed its current pixel size, so the
        // allocation count is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Before API 12 the size is computed as bytes per row times the number of rows.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
