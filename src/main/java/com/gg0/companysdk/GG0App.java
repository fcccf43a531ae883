/*
 * Sets up the application process before any activity runs: attachBaseContext installs multidex
 * and starts the process daemon, and onCreate prepares the buy SDK and, on Android P and later,
 * gives the main process its own WebView data directory suffix. Every external component is
 * reached by reflection, so a missing class or method is caught and only logged instead of
 * stopping startup. Process-name lookups are cached in a static field shared by all callers in the
 * process.
 */
package com.gg0.companysdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.List;

public class GG0App extends Application
{
    private static String TAG = "GG0App";

    @Override
    protected void attachBaseContext(Context base)
    {
        // The superclass call comes first so the base context is attached before the multidex
        // install and the daemon init use it.
        super.attachBaseContext(base);

        //need Application.attachBaseContext calls
        //do init multidex
        initMultiDex();

        //do init gg0 process deamon
        initGG0ProcessDeamon(base);
    }

    private void initMultiDex()
    {
        try
        {
            // Looked up by name so the app still starts when the support multidex library is not
            // packaged; the ClassNotFoundException lands in the catch.
            Class cls= Class.forName("android.support.multidex.MultiDex");
            Method method=cls.getMethod("install", Context.class);
            method.invoke(null, GG0App.this);
        }catch (Exception e)
        {
            Log.e(TAG, "initMultiDex Fail.");
        }
    }


    //call before UnityActivity
    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.i(TAG, "onCreate");

        //init gg0 buy sdk
        inittGG0BuySDKManager();

        //set webview data directory
        FixWebViewProcessBugIfNeed();
    }

    private void FixWebViewProcessBugIfNeed()
    {
        // Only the process whose name equals the package name, the default main process, gets the
        // suffix; every other process keeps the default directory.
        if(isMainProcess(this))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                try
                {
                    // Must run before any WebView is created in this process; a later call throws,
                    // and the catch only logs it.
                    WebView.setDataDirectorySuffix("GG0GameWebView");
                    Log.i(TAG, "WebView.setDataDirectorySuffix Finish");
                } catch (Exception e)
                {
                    Log.e(TAG, "WebView.setDataDirectorySuffix Error");
                    e.printStackTrace();
                }
            }
        }
    }

    private static String curProcessName;

    public static String getCurrentProcessName(Context context) {
        // Once a name has been found, later calls return it without querying ActivityManager
        // again.
        if (!TextUtils.isEmpty(curProcessName)) {
            return curProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the empty string returned then makes
        // isMainProcess report false.
        if (runningAppProcessInfoList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == pid) {
                curProcessName = appProcess.processName;
                return curProcessName;
            }
        }
        return curProcessName;
    }

    public static boolean isMainProcess(Context context) {
        return context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context));
    }

    private void initGG0ProcessDeamon(Context context)
    {
        try
        {
            Class cls= Class.forName("com.gg0.company.gg0processdaemon.GG0ProcessDeamon");
            Method method=cls.getMethod("init", Context.class);
            method.invoke(null, context);
        }catch (Exception e)
        {
            Log.e(TAG, "initGG0ProcessDeamon Fail.");
        }
    }

    private void inittGG0BuySDKManager()
    {
        //get debug mode
        boolean setDebugMode = false;
        try
        {
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught and debug mode stays off.
            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA ).metaData;
            setDebugMode = bundle.getBoolean("SetGG0BuySDKManagerDebugMode", false);
        }
        catch (Exception e){e.printStackTrace();}

        // Debug mode is switched on before preInit, so it is already set when preInit runs.
        if(setDebugMode)
        {
            setGG0BuySDKManagerDebugMode();
        }


        preInitGG0BuySDKManager();
    }

    private void preInitGG0BuySDKManager()
    {
        try
        {
            Class cls= Class.forName("com.gg0.companysdk.buysdk.GG0BuySDKManager");
            Method method=cls.getMethod("preInit", Context.class);
            method.invoke(null, this);
        }catch (Exception e)
        {
            Log.e(TAG, "preInitGG0BuySDKManager Fail.");
        }
    }



    private void setGG0BuySDKManagerDebugMode()
    {
        try
        {
            Class cls= Class.forName("com.gg0.companysdk.buysdk.GG0BuySDKManager");
            Method method=cls.getMethod("SetDebugMode");
            method.invoke(null);
        }catch (Exception e)
        {
            Log.e(TAG, "setGG0BuySDKManagerDebugMode Fail.");
        }
    }
}
