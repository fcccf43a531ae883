/*
 * Builds the feedback form: it sets the activity layout, keeps a live character counter for the
 * content, and validates input on submit before handing off to the data module. Submit needs
 * either non-empty trimmed content or at least one picture, plus an email that is non-empty and
 * passes Utils.isValidEmail. Each failed check shows its own toast and stops. Other modules are
 * reached through getEvent by interface, so IFeedbackImgFun and IFeedbackDataFun must be
 * registered on the same host.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.util.TextWatcherImpl;
import com.cs.bd.luckydog.core.util.Utils;

public class FeedbackViewFun extends SimpleView implements View.OnClickListener {

	public static final String TAG = "FeedbackViewFun";
	/**
	 * Used here only as the counter's denominator; for example, 37 typed characters shows 37/200.
	 */
	private static final int MAX_CONTENT_LEN = 200;

	private EditText mContentEt;
	private TextView mContentLenTv;
	private EditText mEmailEt;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mContentEt = (EditText) findViewById(R.id.ld_editText_opinion_content);
		mContentLenTv = (TextView) findViewById(R.id.ld_textView_opinion_content_len);
		mEmailEt = (EditText) findViewById(R.id.editText_Opinion_email);
		findViewById(R.id.imageView_Opinion_back).setOnClickListener(this);
		findViewById(R.id.textView_Opinion_submit).setOnClickListener(this);
		mContentEt.addTextChangedListener(new TextWatcherImpl() {
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the raw text length, including spaces that submit later trims away.
				mContentLenTv.setText(s.length() + "/" + MAX_CONTENT_LEN);
			}
		});
		// Sets the initial text because the watcher fires only after the first edit.
		mContentLenTv.setText("0/" + MAX_CONTENT_LEN);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.imageView_Opinion_back) {
			getHost().finish();
		} else if (id == R.id.textView_Opinion_submit) {
			String content = mContentEt.getText().toString().trim();
			IFeedbackImgFun imageEvent = getEvent(IFeedbackImgFun.class);
			ImgFlowLayout imgFlowLayout = imageEvent.getImgFlowLayout();
			// Submit is blocked only when both are missing, so text-only or picture-only feedback
			// passes.
			if (TextUtils.isEmpty(content) && !imgFlowLayout.hasPicture()) {
				CustomToast.getInstance().showToast(R.string.luckydog_opinion_feedback_tip);
				return;
			}
			String email = mEmailEt.getText().toString().trim();
			if (!isEmailCorrect(email)) {
				return;
			}
			IFeedbackDataFun dataEvent = getEvent(IFeedbackDataFun.class);
			// getPictureList returns a copy, so later changes to the layout do not alter the list
			// being submitted.
			dataEvent.submitFeedback(content, imgFlowLayout.getPictureList(), email);
		}
	}

	/**
	 * 验证邮箱是否正确
	 * @return true ：邮箱正确
	 */
	private boolean isEmailCorrect(String email) {
		// An empty email and a malformed one show different toasts, and both stop the submission.
		if (TextUtils.isEmpty(email)) {
			CustomToast.getInstance().showToast(R.string.luckydog_opinion_email_tip);
			return false;
		}
		if (!Utils.isValidEmail(email)) {
			CustomToast.getInstance().showToast(R.string.luckydog_opinion_email_error);
			return false;
		}
		return true;
	}
}
