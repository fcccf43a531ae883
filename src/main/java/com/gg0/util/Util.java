/*
 * Static helpers for Unity games: vibration, full screen size, and opening a mail app with
 * optional device details prefixed to the body. Overloads without a Context use
 * UnityPlayer.currentActivity. Screen size is measured lazily on the first width or height query
 * and cached in static fields. The email helpers all end in sendEmail, and the common-info
 * variants first build a block of version, device and locale details with getEmailCommonInfo.
 */
package com.gg0.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class Util {
    /**
     * True once a measurement has been attempted, whether or not it worked.
     */
    public static boolean inited = false;
    /**
     * Cached full display size in pixels; 0 when measurement failed.
     */
    public static int width;
    public static int height;

    public static void vibrator(Context context, int milliseconds) {
        //震动服务
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Uses the single-duration vibrate call; the int is widened to the long milliseconds it
        // takes.
        vibrator.vibrate(milliseconds);
    }

    public static void vibrator(int milliseconds) {
        Util.vibrator(UnityPlayer.currentActivity, milliseconds);
    }

    public static int getScreenWidth() {
        // The first call measures; later calls reuse the cached value even if the display
        // orientation changes.
        if (!inited)
            init();
        return width;
    }

    public static int getScreenHeight() {
        if (!inited)
            init();
        return height;
    }

    private static void init() {
        // Set before measuring, so a failed measurement is not retried and width and height stay
        // 0.
        inited = true;
        DisplayMetrics realscreen = new DisplayMetrics();

        Activity a = UnityPlayer.currentActivity;

        try {
            Display display = a.getWindowManager().getDefaultDisplay();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Real metrics cover the whole display, including areas taken by system bars.
                    display.getRealMetrics(realscreen);
                    width = realscreen.widthPixels;
                    height = realscreen.heightPixels;
                } else {
                    // older releases only expose the raw size through hidden methods
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    width = (Integer) mGetRawW.invoke(display);
                    height = (Integer) mGetRawH.invoke(display);
                }
            } catch (Exception e) {
                // Either catch leaves width and height at their previous values, which are 0 on
                // first use.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmail(String toEmail, String subject, String text) {
        Util.sendEmail(UnityPlayer.currentActivity, toEmail, subject, text);
    }

    public static void sendEmail(Context context, String toEmail, String subject, String text) {

        String[] recipients = new String[]{toEmail};

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));// Only email apps handle this.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // Starts the mail app only when some activity can handle the intent; otherwise the call
        // does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    public static void sendEmailWithCustomCommonInfo(String toEmail, String subject, String text, String text1, String text2) {
        // The device details come first and the caller's text is appended after them.
        Util.sendEmail(UnityPlayer.currentActivity, toEmail, subject, Util.getEmailCommonInfo(UnityPlayer.currentActivity, text1, text2) + text);
    }

    public static void sendEmailWithCustomCommonInfo(Context context, String toEmail, String subject, String text, String text1, String text2) {
        Util.sendEmail(context, toEmail, subject, Util.getEmailCommonInfo(context, text1, text2) + text);
    }

    public static void sendEmailWithCommonInfo(String toEmail, String subject, String text) {
        // Default headings: a prompt line followed by a note asking the user to keep the details.
        Util.sendEmail(UnityPlayer.currentActivity, toEmail, subject, Util.getEmailCommonInfo(UnityPlayer.currentActivity, "My problem/suggestion is:", "--Please don't delete the important info below!--") + text);
    }

    public static void sendEmailWithCommonInfo(Context context, String toEmail, String subject, String text) {
        Util.sendEmail(context, toEmail, subject, Util.getEmailCommonInfo(context, "My problem/suggestion is:", "--Please don't delete the important info below!--") + text);
    }

    private static String getEmailCommonInfo(Context context, String info1, String info2) {
        String version = "";
        String version_code = "";
        String uid = "";
        String device_model = "";
        String osver = "";
        String resolution = "";
        String timezone = "";
        String lang = "";

        try {
            // All lookups share one try block, so an exception stops the remaining ones and leaves
            // their fields as empty strings.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionName;
            version_code = String.valueOf(pinfo.versionCode);
            uid = Settings.System.getString(context.getContentResolver(), "android_id");
            device_model = Build.MODEL;
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Unlike getScreenWidth, getMetrics reports the app's usable area, which can be
            // smaller than the real display.
            wm.getDefaultDisplay().getMetrics(metrics);
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
            osver = String.valueOf(Build.VERSION.SDK_INT);
            // Short, non-daylight name of the default time zone.
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            lang = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Layout is info1, two blank lines, info2, then one key=value line per detail, each ending
        // in a newline.
        String text = (info1 + "\n\n\n");
        text += (info2 + "\n");
        text += ("Version Code=" + version_code + "\n");
        text += ("Version=" + version + "\n");
        text += ("UDID=" + uid + "\n");
        text += ("Model=" + device_model + "\n");
        text += ("Resolution=" + resolution + "\n");
        text += ("OSVer=" + osver + "\n");
        text += ("TimeZone=" + timezone + "\n");
        text += ("Language=" + lang + "\n");
        return text;
    }
}
