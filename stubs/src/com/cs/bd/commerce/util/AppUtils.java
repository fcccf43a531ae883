// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.AppUtils):
// package and process facts read from PackageManager and ActivityManager.
package com.cs.bd.commerce.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

public class AppUtils {

    private static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info != null ? info.versionCode : -1;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info != null ? info.versionName : null;
    }

    public static long getAppInstallTime(Context context, String pkg, long defValue) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info != null ? info.firstInstallTime : defValue;
    }

    public static String getCurrProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
        if (infos != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isAppExist(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }
}
