/*
 * Posts the feedback text, optional image URLs and an email as JSON to /api/v1/feedback after the
 * one-time sync, and returns the reply as a plain BaseBean.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.BaseBean;

import flow.frame.util.JSON;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackAction extends AbsSyncAction<BaseBean> {

    public static final String TAG = "FeedbackAction";

    private final String mContent;
    private final List<String> mPictures;
    private final String mEmail;

    public FeedbackAction(final String content, final List<String> pictures, final String email) {
        super(TAG, BaseBean.class, "/api/v1/feedback");
        mContent = content;
        mPictures = pictures;
        mEmail = email;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        JSONObject jo = new JSONObject();
        jo.put("feedback_content", mContent);
        // JSONObject.put with a null value removes the key, so with no picture list feedback_image
        // is absent from the body rather than null.
        jo.put("feedback_image", mPictures != null ? new JSONArray(mPictures) : null);
        jo.put("email", mEmail);
        builder.post(RequestBody.create(MediaTypes.JSON, jo.toString()));
    }

    @Override
    protected BaseBean parse(@NonNull final String json) throws Exception {
        // The parent's raw-reply handling runs first and its return value is discarded. The
        // returned bean is then mapped from the whole JSON text.
        parseFromRawJson(json);
        return JSON.from(json, BaseBean.class);
    }
}
