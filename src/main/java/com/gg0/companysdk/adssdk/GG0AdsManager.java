/*
 * Initializes the ad SDK with the package name, the advertising id from the statistics manager and
 * the fixed value "200"; the no-argument init uses the current Unity activity.
 */
package com.gg0.companysdk.adssdk;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.statistic.StatisticsManager;
import com.unity3d.player.UnityPlayer;

public class GG0AdsManager
{
    private static Context context;

    public static void init(Context appCtx)
    {
        context = appCtx;
        AdSdkApi.initSDK(context, context.getPackageName(), "",
                StatisticsManager.getGoogleAdID(context),
                "200" , null
        );
    }

    public static void init()
    {
        init(UnityPlayer.currentActivity);
    }

    private static void setLogEnable(boolean enable)
    {
        AdSdkApi.setEnableLog(enable);
    }
}
