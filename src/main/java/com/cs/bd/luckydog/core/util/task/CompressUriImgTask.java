/*
 * Background task that decodes an image from a Uri through the host context with a sample size,
 * writes it as JPEG to the target file, and returns that file. Params is a builder for the target,
 * quality, sample size and an optional byte ceiling. When the written file exceeds the ceiling,
 * the task returns null but the file stays on disk.
 */
package com.cs.bd.luckydog.core.util.task;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.Task;
import flow.frame.util.BitmapUtil;
import flow.frame.util.FileUtil;
import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;

public class CompressUriImgTask extends Task<CompressUriImgTask.Params, File> {

    public final static String TAG = "CompressUriImgTask";

    @Override
    public File exec(Params param) throws Exception {
        FileUtil.ensureFile(param.file);
        Bitmap bitmap = BitmapUtil.decodeImg(LuckyDogCore.getInstance().getHostContext(), param.uri, param.sampleSize);
        // A Uri that cannot be decoded fails the task with an exception instead of writing an
        // empty file.
        if (bitmap == null) {
            throw new Exception("Unable to decode img from uri " + param.uri);
        }
        FileOutputStream fos = null;
        // Closing the stream and recycling the bitmap happen even when compress throws, so the
        // decoded pixels never outlive this call.
        try {
            fos = new FileOutputStream(param.file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, param.quality, fos);
        } finally {
            IOUtil.close(fos);
            bitmap.recycle();
        }
        LogUtils.d(TAG, "exec: 从" + param.uri + "压缩后的图片信息，路径："+param.file.getAbsolutePath()+"，文件大小："+param.file.length());
            // A ceiling of -1 disables the check. With a 200000-byte ceiling, a 250000-byte output
            // makes the task return null; the null is also stored back into these Params.
            if(param.maxFileSize != -1 && param.file.length() > param.maxFileSize){
                param.file = null;
            }
        return param.file;
    }

    public static class Params {
        private File file;
        private Uri uri;
        /**
         * -1 means no size limit; quality 50 and sample size 2 apply unless the setters change
         * them.
         */
        private long maxFileSize = -1L;
        private int quality = 50;
        private int sampleSize = 2;

        public Params(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }

        public Params setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Params setQuality(@IntRange(from = 1, to = 100) int quality) {
            this.quality = quality;
            return this;
        }

        public Params setSampleSize(@IntRange(from = 1) int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }
    }
}
