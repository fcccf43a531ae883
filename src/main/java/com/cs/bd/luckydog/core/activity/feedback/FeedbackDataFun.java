/*
 * Sends the feedback text, email and image files through FeedbackTask, using the base class's
 * blocking retry action. uploadCache lives as long as this module. Each attempt merges it into the
 * task params, and on failure the entries the task recorded are copied back so a later attempt can
 * reuse them. On success a toast is shown and the host activity finishes. On failure a failure
 * toast is shown. When the upload key or secret is empty, images are dropped and only text and
 * email are sent.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.http.api.FeedbackTask;
import com.cs.bd.luckydog.core.http.bean.BaseBean;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackDataFun extends SimpleDataFun implements IFeedbackDataFun {

	public static final String TAG = "FeedbackDataFun";
	/**
	 * Filled only from FeedbackTask.Params.getCache() after a failed attempt, so it carries upload
	 * results from one submit attempt to the next.
	 */
	private final Map<String, String> uploadCache = new HashMap<>();

	@Override
	public void submitFeedback(final String content, List<File> imgFiles, String email) {
		final String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
		final String apiSecret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();
		// If either credential is empty, the image list is replaced by an empty one, so the task
		// still runs and only the text and email are sent.
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			LogUtils.d(TAG, "submitFeedback: apiKey或者apiSecret为空，不上传图片");
			imgFiles = new ArrayList<>();
		}
		final FeedbackTask.Params params =
			new FeedbackTask.Params(imgFiles, content, email);
		// Hands earlier attempts' cached upload entries to the new params before the task runs.
		params.mergeCache(uploadCache);
		postBlockRetryAction(new FeedbackTask().simple(params), new Callback<BaseBean>() {
			@Override
			public void onCall(BaseBean data) {
				CustomToast.getInstance().showToast(R.string.luckydog_opinion_submit_success);
				getHost().finish();
			}
		}, new ResultCallback<Throwable, Boolean>() {
			@Override
			public Boolean onCall(Throwable err) {
				CustomToast.getInstance().showToast(R.string.luckydog_opinion_submit_fail);
				LogUtils.d(TAG, "onCall: 图片上传失败，当前已上传图片：" + params.getCache().keySet());
				// Keeps whatever the task recorded in this attempt, so a resubmit starts from the
				// merged cache instead of an empty one.
				uploadCache.putAll(params.getCache());
				return null;
			}
		});
	}
}
