package com.commerce;

import android.content.Context;
import android.util.Log;

import com.cs.bd.ad.AdSdkApi;

/**
 * Stand-in for the maker's commerce ad layer AdManager: keeps the user source and channel for
 * loads, computes the days since install, and logs the ad statistics (there is no server).
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    private volatile int mUserFrom;
    private volatile String mBuyChannel;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public void setLoadAdData(int userFrom, String buyChannel) {
        mUserFrom = userFrom;
        mBuyChannel = buyChannel;
    }

    /** The ad SDK is present. */
    public boolean isInterfaceAdSdk() {
        return true;
    }

    /** Whole days since install, at least 1 (the same as AdSdkApi.calculateCDays). */
    public static int calculateCDays(Context context, long installTimestamp) {
        return (int) AdSdkApi.calculateCDays(context, installTimestamp);
    }

    public static void clickAdStatistic(Context context, int moduleId, AdWrapper adWrapper) {
        Log.i(TAG, "clickAdStatistic: module " + moduleId + " " + adWrapper);
    }

    public static void showAdStatistic(Context context, int moduleId, AdWrapper adWrapper) {
        Log.i(TAG, "showAdStatistic: module " + moduleId + " " + adWrapper);
    }
}
