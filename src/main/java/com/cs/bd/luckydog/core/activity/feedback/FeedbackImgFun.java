/*
 * Lets the user pick an image from the system picker, compresses it into a cache directory for
 * this screen, and adds it to the ImgFlowLayout. It also gives that layout a loader that decodes
 * thumbnails. Control goes from a tap on the add tile to selectImage, which starts
 * ACTION_GET_CONTENT. The host then routes the result to onActivityResult, because this module
 * registers itself as a ResultResolver. From there saveImg compresses the image asynchronously,
 * and onSelectImage either adds the file or shows an error toast. The cache directory is deleted
 * and recreated in every onCreate, so files from earlier screens do not persist.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.task.CompressUriImgTask;
import com.cs.bd.luckydog.core.util.task.DecodeImgTask;

import flow.frame.activity.ResultResolver;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.FileUtil;
import flow.frame.util.callback.ParamsCallback;

import java.io.File;
import java.io.IOException;

public class FeedbackImgFun extends SimpleView implements IFeedbackImgFun, ResultResolver {

	public static final String TAG = "FeedbackImgFun";
	/**
	 * onActivityResult claims only results that carry this request code and leaves the others to
	 * other resolvers.
	 */
	private static final int CODE_SELECT_IMAGE = 1010;
	private static final String PICTURE_CACHE = "feedback_imgs";
	/**
	 * 1024 * 1024 = 1048576 bytes, the size limit handed to the compression task for each picked
	 * image.
	 */
	private static final long MAX_PICTURE_SIZE = 1024 * 1024;

	private File mImgCacheDir;
	private ImgFlowLayout mImgFlowLayout;

	@Override
	public ImgFlowLayout getImgFlowLayout() {
		return mImgFlowLayout;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this registration the host would not forward the picker result to
		// onActivityResult.
		getHost().addResultResolver(this);
		// Relies on the layout already being set by the view module; the flow layout's add tile
		// exists after inflation, so setSelectPictureListener below can attach to it.
		mImgFlowLayout = (ImgFlowLayout) findViewById(R.id.pictureFlowLayout_Opinion);
		mImgFlowLayout.setSelectPictureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});
		// The layout calls this loader once for each picture tile it creates, passing the tile's
		// ImageView and file.
		mImgFlowLayout.setImageLoader(new ParamsCallback<ImageView, File>() {
			@Override
			public void onCall(final ImageView imageView, final File imgFile) {
				LogUtils.d(TAG, "onCall: 展示图片：" + imgFile);
				loadBitmap(imgFile, new TaskListenerImpl<Bitmap>() {
					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});

		mImgCacheDir = new File(getResContext().getCacheDir(), PICTURE_CACHE);
		// Clearing and then recreating the directory starts each screen with an empty image cache.
		FileUtil.delete(mImgCacheDir);
		try {
			FileUtil.confirmDir(mImgCacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择图片
	 */
	@Override
	public void selectImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		getActivity().startActivityForResult(intent, CODE_SELECT_IMAGE);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is consumed (true) for this request code even when the user cancels or no Uri
		// comes back; in that case it is only logged.
		if (requestCode == CODE_SELECT_IMAGE) {
			Uri currentSelectImgUri = data != null ? data.getData() : null;
			if (resultCode == Activity.RESULT_OK && currentSelectImgUri != null) {
				saveImg(currentSelectImgUri);
			} else {
				LogUtils.d(TAG, "onActivityResult: 获取图片失败");
			}
			return true;
		}
		return false;
	}

	private void saveImg(@NonNull Uri uri) {
		//获取图片后处理，压缩、加载到页面
		LogUtils.d(TAG, "onActivityResult: 获取到图片Uri: " + uri);
		// The output name is the current time in milliseconds plus .jpg; for example, a time of
		// 1234 ms gives 1234.jpg inside the cache directory.
		File file = new File(mImgCacheDir, String.format("%s.jpg", String.valueOf(System.currentTimeMillis())));
		final CompressUriImgTask.Params params =
			new CompressUriImgTask.Params(uri, file).setMaxFileSize(MAX_PICTURE_SIZE);
		new CompressUriImgTask().async()
			.auto(getHost(), true)
			.indicator(obtainTaskIndicator())
			.add(new TaskListenerImpl<File>() {
				@Override
				public void onFailure(Throwable err) {
					super.onFailure(err);
					// Passing null routes a compression failure to the same error toast that
					// onSelectImage shows for a missing file.
					onSelectImage(null);
				}

				@Override
				public void onSuccess(File outResult) {
					super.onSuccess(outResult);
					onSelectImage(outResult);
				}
			}).exec(params);
	}

	/**
	 * 将压缩后的图片文件添加到页面展示
	 */
	@Override
	public void onSelectImage(@Nullable File outResult) {
		// A null result or a path that is not a regular file shows the image error toast and adds
		// nothing.
		if (outResult == null || !outResult.isFile()) {
			CustomToast.getInstance().showToast(R.string.luckydog_opinion_image_error);
		} else {
			mImgFlowLayout.addPicture(outResult);
		}
	}

	@Override
	public void loadBitmap(File imgFile, TaskListenerImpl<Bitmap> callback) {
		// 64 dp is converted to pixels, so on a screen with density 2.0 the decode target is about
		// 128 by 128 px, matching the thumbnail size.
		int size = DrawUtils.dip2px(64);
		DecodeImgTask.Params params =
			new DecodeImgTask.Params(imgFile, size, size);
		new DecodeImgTask().async().auto(getHost(), true).add(callback).exec(params);
	}
}
