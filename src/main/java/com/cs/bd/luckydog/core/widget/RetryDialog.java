/*
 * Shows a full-screen dialog that cannot be cancelled and has close and retry buttons; a click on
 * either runs that button's registered callback and then dismisses the dialog.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class RetryDialog extends BaseDialog implements View.OnClickListener {

	public static final String TAG = "RetryDialog";
	private View mClose, mRetry;
	private Callback<Void> onClose;
	private Callback<Void> onRetry;

	public RetryDialog(@NonNull ActivityProxy activity) {
		super(activity, R.style.FullScreenDialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_retry, null);
		mClose = view.findViewById(R.id.bt_close);
		mRetry = view.findViewById(R.id.bt_retry);
		onKeyListener();
		// The content view is sized to the display's full pixel width and height, taken from the
		// activity's resource context.
		DisplayMetrics metrics = activity.getResContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				metrics.widthPixels, metrics.heightPixels);
		setContentView(view, layoutParams);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		mClose.setOnClickListener(this);
		mRetry.setOnClickListener(this);
	}

	private void onKeyListener() {
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves each key event unhandled by this listener, so the
				// dialog's normal key handling still applies.
				return false;
			}
		});
	}

	/**
	 * Both setters replace any earlier callback and return this for chaining.
	 */
	public RetryDialog doOnClose(Callback<Void> onClose) {
		this.onClose = onClose;
		return this;
	}

	public RetryDialog doOnRetry(Callback<Void> onRetry) {
		this.onRetry = onRetry;
		return this;
	}

	@Override
	public void onClick(View view) {
		if (view == mClose) {
			SimpleCallback.call(onClose);
		} else {
			if (view == mRetry) {
				SimpleCallback.call(onRetry);
			}
		}
		// Dismisses after a click on either button, whether or not a callback was set for it.
		dismiss();
	}
}
