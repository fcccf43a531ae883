/*
 * Contract for the image module: it exposes the picture layout, starts picking, accepts a
 * compressed result or null on failure, and decodes thumbnails asynchronously.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.activity.base.IViewFun;

import flow.frame.async.TaskListenerImpl;

import java.io.File;

public interface IFeedbackImgFun extends IViewFun {

	ImgFlowLayout getImgFlowLayout();

	void selectImage();

	void onSelectImage(@Nullable File imgFile);

	void loadBitmap(File imgFile, TaskListenerImpl<Bitmap> callback);
}
