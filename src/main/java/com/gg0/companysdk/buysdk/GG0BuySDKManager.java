/*
 * Wraps the buy channel SDK and AppsFlyer event tracking for the game. preInit can run early with
 * only a context. init stores the static context and records in shared preferences whether this is
 * the first init. It then passes an IProtocal19Handler, credentials and a channel listener to the
 * SDK. getChannel, getUserType and afStaitistic read the context that init stored, so they need
 * init to have run.
 */
package com.gg0.companysdk.buysdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.IBuyChannelUpdateListener;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GG0BuySDKManager
{
    private static final String SP_NAME = "GG0BuySDKManager";
    private static final String SP_KEY_NEW_USER = "NewUser";

    private static final String TAG = "GG0BuySDK";
    public static Context context;

    public static void preInit()
    {
        preInit(UnityPlayer.currentActivity);
    }

    public static void preInit(Context appCtx)
    {
        // Always passes the application context, cast to Application, whatever context the caller
        // gives.
        BuyChannelApi.preInit(true, (Application)appCtx.getApplicationContext());
    }

    public static void init(int launchAppId, String apiKey, String apiSecret, String firebaseToken, boolean oldUserWithoutSdk)
    {
        init(UnityPlayer.currentActivity, launchAppId, apiKey, apiSecret, firebaseToken, oldUserWithoutSdk);
    }
    public static void init(int launchAppId, String apiKey, String apiSecret, String firebaseToken)
    {
        init(UnityPlayer.currentActivity, launchAppId, apiKey, apiSecret, firebaseToken);
    }

    /**
     * Overloads without the flag pass false, so no old-user marking is requested.
     */
    public static void init(Context appCxt, int launchAppId, String apiKey, String apiSecret, String firebaseToken)
    {
        init(appCxt, launchAppId, apiKey, apiSecret, firebaseToken, false);
    }

    public static void init(Context appCxt, int launchAppId, String apiKey, String apiSecret, String firebaseToken, boolean oldUserWithoutSdk)
    {
        context = appCxt;

        Application application = ((Application)appCxt.getApplicationContext());

        SharedPreferences.Editor editor = null;
        editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // True only on the first init ever, since the flag is written false right after and
        // persists across launches.
        final boolean isNewUser = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_KEY_NEW_USER, true);
        if(isNewUser)
        {
            editor.putBoolean(SP_KEY_NEW_USER, false);
        }
        editor.apply();

        BuySdkInitParams.IProtocal19Handler protocal19Handler = new BuySdkInitParams.IProtocal19Handler()
        {
            @Override
            public void uploadProtocal19()
            {
                // Uses the value captured at init, so uploads report the new-user state of that
                // launch.
                GG0StatisticsManager.upload19Statistics(isNewUser, "200");
            }
        };

        BuySdkInitParams.Builder buyChannelBuilder = new BuySdkInitParams.Builder(
                "200",
                launchAppId,
                apiKey,
                protocal19Handler,
                false,
                apiSecret,
                firebaseToken
                );

        // The old-user-without-SDK marking is applied only on that first init; later inits ignore
        // the argument.
        if(oldUserWithoutSdk && isNewUser)
        {
            buyChannelBuilder.isOldUserWithoutSdk(true);
            buyChannelBuilder.oldBuyChannel(null);
        }

        // The listener is registered before BuyChannelApi.init runs; channel updates are only
        // logged.
        BuyChannelApi.registerBuyChannelListener(
                context,
                new IBuyChannelUpdateListener()
                {
                    @Override
                    public void onBuyChannelUpdate(String channel)
                    {
                        Log.i(TAG, "onBuyChannelUpdate " + channel);
                    }
                }
        );

        BuyChannelApi.init(
                application,
                buyChannelBuilder.build()
        );
    }

    /**
     * Static and parameterless, matching the reflective call GG0App makes when the manifest debug
     * flag is set.
     */
    public static void SetDebugMode()
    {
        BuyChannelApi.setDebugMode();
    }

    public static String getChannel()
    {
        return BuyChannelApi.getBuyChannelBean(context).getBuyChannel();
    }

    public static int getUserType()
    {
        return BuyChannelApi.getBuyChannelBean(context).getSecondUserType();
    }

    public static void afStaitistic(String key, String value, String eventName)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // An empty or null key sends the event with an empty value map.
        if(!TextUtils.isEmpty(key))
        {
            eventValue.put(key, value);
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    public static void setAFDebugLog(boolean enable)
    {
        AppsFlyerLib.getInstance().setDebugLog(enable);
    }
}
