/*
 * Background task that decodes an image file into a Bitmap at a requested width and height through
 * the framework bitmap helper; Params carries the file and both sizes.
 */
package com.cs.bd.luckydog.core.util.task;

import android.graphics.Bitmap;

import flow.frame.async.Task;
import flow.frame.util.BitmapUtil;

import java.io.File;

public class DecodeImgTask extends Task<DecodeImgTask.Params, Bitmap> {

    @Override
    public Bitmap exec(Params param) throws Exception {
        return BitmapUtil.decodeImg(param.imgFile, param.width, param.height);
    }

    public static class Params {
        final File imgFile;
        final int width;
        final int height;

        public Params(File file, int width, int height) {
            this.imgFile = file;
            this.width = width;
            this.height = height;
        }
    }
}
