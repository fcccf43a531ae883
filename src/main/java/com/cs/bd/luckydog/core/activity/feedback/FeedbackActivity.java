/*
 * Hosts the feedback screen as a proxy activity built from three function modules for the form
 * view, image picking and data submission. startActivity builds an intent for this class and
 * launches it, and onCreateFun registers the modules after the superclass has run.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

public class FeedbackActivity extends FunProxy {

	public static final String TAG = "FeedbackActivity";


	public static void startActivity(Context context) {
		Intent intent = newIntent(context, FeedbackActivity.class);
		startActivity(context, intent);
	}

	@Override
	protected void onCreateFun(@NonNull Activity host, @NonNull Context context, List<Fun> list) {
		super.onCreateFun(host, context, list);
		// FeedbackViewFun is the module that calls setContentView, and FeedbackImgFun's onCreate
		// looks up a view by id, so the view module is registered ahead of the image module.
		list.add(new FeedbackViewFun());
		list.add(new FeedbackImgFun());
		list.add(new FeedbackDataFun());
	}
}
