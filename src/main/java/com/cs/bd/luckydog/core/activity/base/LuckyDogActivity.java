/*
 * Activity base that changes orientation handling only on API 26 (Android 8.0) and only when the
 * window is translucent or floating. In that case it adjusts orientation during creation and
 * ignores later orientation requests. Other versions and opaque windows pass through unchanged. It
 * also records whether creation is a rebuild from saved state.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import flow.frame.activity.SimpleProxyActivity;

public class LuckyDogActivity extends SimpleProxyActivity {

    public static final String TAG = "LuckyDogActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // android 8.0 上透明或浮动的页面不固定方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && OrientationHelper.isTranslucentOrFloating(this)) {
            // Runs before super.onCreate so the orientation adjustment is in place before the base
            // class does its own creation work.
            OrientationHelper.fixOrientation(this);
        }

        super.onCreate(savedInstanceState);

        // True only when a saved-state Bundle was passed in, so a first launch reads false.
        mRecreated = (savedInstanceState != null);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && OrientationHelper.isTranslucentOrFloating(this)) {
            // Drops the request in the same case that onCreate adjusted, so no fixed orientation
            // is applied on top of it.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
