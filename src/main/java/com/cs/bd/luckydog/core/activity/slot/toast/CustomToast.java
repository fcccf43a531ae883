/*
 * Shows short text toasts from string resources through one lazily created shared instance that
 * reuses a single Toast with a custom layout inflated from the host context. Each showToast call
 * only swaps the text and shows it again; cancelToast drops the Toast and its text view so the
 * next call rebuilds both.
 */
package com.cs.bd.luckydog.core.activity.slot.toast;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;

import flow.frame.util.callback.Callback;

/**
 * <br>Description: 自己实现的Toast.
 */
public class CustomToast {
    // 单例
    private static CustomToast sInstance = null;

    /**
     * Built by the first showToast and cleared by cancelToast, together with mTvToast, so both are
     * set or both are null.
     */
    private Toast mToast;
    private TextView mTvToast;
    private Callback<Throwable> mThrowableCallback;

    /**
     * Creates the instance on first call; no lock is taken.
     */
    public static CustomToast getInstance() {
        if (sInstance == null) {
            sInstance = new CustomToast();
        }
        return sInstance;
    }

    public void showAdNotReadyToast() {
        showToast(R.string.luckydog_ad_loading_tips);
    }

    public void showNetErrToast() {
        showToast(R.string.luckydog_requester_err);
    }

    public void showToast(@StringRes int msg) {
        final Context mContext = LuckyDogCore.getInstance().getHostContext();

        if (mToast == null) {
            mToast = new Toast(mContext);
            // Anchors the toast at the bottom with offsets of 16 and 20.
            mToast.setGravity(Gravity.BOTTOM, 16, 20);
            mToast.setDuration(Toast.LENGTH_SHORT);

            View toastView = LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null);
            mTvToast = toastView.findViewById(R.id.tv_tips);
            mToast.setView(toastView);
        }
        // The resource is resolved on every call, so the one Toast shows whichever message was
        // asked for last.
        mTvToast.setText(mContext.getResources().getString(msg));
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            mTvToast = null;
        }
    }

    public Callback<Throwable> getTaskErrorToast() {
        if (mThrowableCallback == null) {
            mThrowableCallback = new Callback<Throwable>() {
                @Override
                public void onCall(Throwable data) {
                    showNetErrToast();
                }
            };
        }
        return mThrowableCallback;
    }
}
