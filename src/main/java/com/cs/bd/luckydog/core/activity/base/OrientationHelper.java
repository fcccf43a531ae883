package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" when a translucent
 * or floating activity has a fixed orientation. These helpers detect such an activity and clear
 * the orientation it was declared with.
 */
public class OrientationHelper {

    public static final String TAG = "OrientationHelper";

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            // Indexes follow the order of the attribute array; a theme without the attribute
            // counts as false.
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            // Recycled in finally so the array goes back even when reading throws.
            ta.recycle();
        }
    }

    /**
     * Sets the activity's declared orientation to unspecified before onCreate checks it. It writes
     * the activity's own ActivityInfo, because LuckyDogActivity drops setRequestedOrientation calls
     * on such pages.
     */
    public static void fixOrientation(Activity activity) {
        try {
            // A private field of Activity: if it is missing or blocked, the catch logs it and the
            // declared orientation stays.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            // Changes the object the activity holds, so its later orientation check sees
            // unspecified.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Throwable e) {
            LogUtils.d(TAG, "fixOrientation: ", e);
        }
    }
}
