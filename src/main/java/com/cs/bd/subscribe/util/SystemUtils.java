/*
 * Static helpers that read device facts for request parameters and statistics: country, Android
 * id, language, screen size, and whether this is the main process. Every call reads fresh values,
 * and nothing is cached.
 */
package com.cs.bd.subscribe.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cs.bd.commerce.util.AppUtils;

import java.util.Locale;

/**
 * 请求参数用到的设备信息
 */
public class SystemUtils {

    /**
     * @return 国家：优先SIM卡国家，没有时用系统语言设置的国家
     */
    public static String getLocal(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is handled the same way as an empty SIM country.
        String country = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            // Falls back to the default locale's country, which can itself be an empty string.
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 屏幕分辨率，如 1080*1920
     */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel width and height in the current orientation, joined by "*". For example, 1080 and
        // 1920 give "1080*1920"; after rotation the two numbers swap.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 进程名与包名相同时为主进程
     */
    public static boolean isMainProcess(Context context) {
        // The main process is named exactly after the package. Any other process name differs, so
        // this returns false there.
        return context.getApplicationContext().getPackageName().equals(AppUtils.getCurrProcessName(context));
    }
}
