/*
 * Fetches remote A/B test configuration for the Unity game and keeps the result in static state
 * for later reads. init must run first: it stores the context and client ids and derives the
 * user's install-day count and new-user flag from a timestamp in shared preferences. fectch builds
 * a request from those values plus device data. Its callback flattens the first config of each
 * infos entry into one key/value map, stores the cfg_id set, reports statistics and then sends a
 * Unity object "1" or "0". The getters read that map and return fallbacks until a fetch has
 * succeeded.
 */
package com.gg0.companysdk.abtest;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cpcphone.abtestcenter.exception.ParamException;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GG0ABTestManager {
    private static final String TAG = "GG0ABTestManager";
    private static final String SP_NAME = "GG0ABTestManager";
    private static final String SP_KEY_INSTALL_TIME = "InstallTime";

    private static final int RESPONSE_SUCCESS = 200;
    private static final int PARAMETER_ERROR = 400;
    private static final String KEY_RESPONSE_STATUS = "status";
    private static final String FectchSuccess = "1";
    private static final String FectchFail = "0";

    /**
     * Must be set by init before fectch, getLocal or getAid run.
     */
    private static Context context;
    private static int cid;
    private static int cid2;
    private static boolean isNewUser;
    /**
     * Whole days since the first init, never below 1; sent as cdays.
     */
    private static int installTime;

    /**
     * Stays null until a fetch response parses fully, so canReadCfgValue tells callers whether the
     * getters have data.
     */
    private static HashMap<String, Object> currentRemoteConfig;

    public static void init(Context appContext, int cid, int cid2)
    {
        context = appContext;
        GG0ABTestManager.cid  = cid;
        GG0ABTestManager.cid2 = cid2;

        //save times
        SharedPreferences.Editor editor = null;
        editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();

        long currentTime = System.currentTimeMillis();
        // The local shadows the static field of the same name, hence the class-qualified writes
        // below; 0 means no time was ever stored.
        long installTime = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(SP_KEY_INSTALL_TIME, 0);
        // First run: stores the current time and counts this as day 1.
        if(installTime == 0)
        {
            isNewUser = true;
            GG0ABTestManager.installTime = 1;
            editor.putLong(SP_KEY_INSTALL_TIME, currentTime);
        }
        else
        {
            isNewUser = false;
            // Elapsed milliseconds divided by one day, floored: 36 hours gives 1.5 and then 1,
            // while 10 hours gives 0, which the next check lifts to 1.
            GG0ABTestManager.installTime = (int)Math.floor((currentTime - installTime)/(24.0f*3600*1000));
            if(GG0ABTestManager.installTime == 0)
            {
                GG0ABTestManager.installTime = 1;
            }
        }
        editor.apply();
    }

    public static void enableLog(boolean enable)
    {
        AbtestCenterService.enableLog(enable);
    }

    public static void init(int cid, int cid2)
    {
        init(UnityPlayer.currentActivity, cid, cid2);
    }

    public static boolean canReadCfgValue()
    {
        return currentRemoteConfig != null;
    }

    public static boolean containsKey(String key)
    {
        if(currentRemoteConfig == null)
        {
            return false;
        }
        return currentRemoteConfig.keySet().contains(key);
    }

    public static String getStringCfgValue(String key){
        if(currentRemoteConfig == null)
        {
            return "";
        }
        // Returns the empty string only when no fetch has succeeded; a key absent from the map
        // yields null.
        return (String)currentRemoteConfig.get(key);
    }

    public static int getIntCfgValue(String key){
        if(currentRemoteConfig == null)
        {
            return -1;
        }
        return (Integer)currentRemoteConfig.get(key);
    }

    public static void fectch(final String callbackGameObjectName, final String callbackMethodName, int[] sid)
    {
        // -9999 and null tell the full overload to leave user_from and utm_source out of the
        // request.
        fectch(callbackGameObjectName, callbackMethodName, sid, -9999, null);
    }

    public static void fectch(final String callbackGameObjectName, final String callbackMethodName, int[] sid, int user_from, String utm_source)
    {
        int cVersion = 0;
        try {
            // versionCode stays 0 if the package lookup fails.
            cVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // cdays and isupgrade come from init: a first run sends 2 for isupgrade, and later runs
        // send 1.
        AbtestCenterService.Builder builder = new AbtestCenterService.Builder()
                .sid(sid)
                .cid(cid)
                .cid2(cid2)
                .cversion(cVersion)
                .local(getLocal())
                .entrance(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE)
                .cdays(installTime)
                .isupgrade(isNewUser ? 2 : 1)
                .aid(getAid())
                .isSafe(true);
        // -9999 is the marker for no user_from value.
        if(user_from != -9999)
        {
            builder.user_from(user_from);
        }
        if(!TextUtils.isEmpty(utm_source))
        {
            builder.utm_source(utm_source);
        }

        AbtestCenterService abtestCenterService = builder.build(context);

        // A ParamException from send is only logged, and no Unity message is sent for it.
        try {
            abtestCenterService.send(new AbtestCenterService.ResultCallback() {
                @Override
                public void onResponse(String s) {
                    Log.e(TAG, s);

                    try {
                        JSONTokener jsonTokener = new JSONTokener(s);
                        JSONObject response = (JSONObject)jsonTokener.nextValue();

                        // Any status other than 200 reports failure to the Unity callback.
                        if((int)response.opt(KEY_RESPONSE_STATUS) != RESPONSE_SUCCESS)
                        {
                            UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, FectchFail);
                            return;
                        }
                        //status datas
                        JSONObject datas = (JSONObject)response.opt("datas");

                        ////第一层解析
                        //第一层遍历获取所有有效的info_xx对应的key
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        HashSet<String> abTestCfgIdSet = new HashSet<String>();
                        // Only keys starting with infos are read, and each holds a cfgs array
                        // whose first element is the config; for example, infos_3 -> cfgs[0] ->
                        // {cfg_id: "12", speed: 5} adds "12" to the id set and speed=5 to the map.
                        Iterator iterator = datas.keys();
                        while(iterator.hasNext())
                        {
                            String key = (String)iterator.next();
                            if(key.startsWith("infos"))
                            {
                                JSONObject info_xx = (JSONObject)datas.opt(key);
                                JSONArray cfgs = (JSONArray) info_xx.opt("cfgs");
                                JSONObject singleConfig = (JSONObject)cfgs.opt(0);
                                // opt(0) gives null for an empty cfgs array, and that entry is
                                // then skipped.
                                if(singleConfig != null)
                                {
                                    Iterator singleConfigIterator = singleConfig.keys();
                                    while(singleConfigIterator.hasNext())
                                    {
                                        String inSingleConfigKey = (String)singleConfigIterator.next();
                                        // cfg_tb_id is dropped and cfg_id is collected separately,
                                        // so neither appears among the config values.
                                        if(inSingleConfigKey.equals("cfg_tb_id"))
                                        {
                                            continue;
                                        }
                                        else if(inSingleConfigKey.equals("cfg_id"))
                                        {
                                            abTestCfgIdSet.add(singleConfig.optString(inSingleConfigKey));
                                            continue;
                                        }

                                        // All entries share one map, so a key found in more than
                                        // one entry keeps the value put last.
                                        map.put(inSingleConfigKey, singleConfig.opt(inSingleConfigKey));
                                    }
                                }
                            }
                        }

                        //保存abTest对应的cfg_id
                        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
                        // Replaces the previously stored id set with this response's ids.
                        editor.putStringSet("AllABTestCfgId", abTestCfgIdSet);
                        editor.apply();

                        upload19Statistics();

                        // Assigned only after parsing finished without an exception, so a failed
                        // response leaves the previous map readable.
                        currentRemoteConfig = map;
                        for(String key : currentRemoteConfig.keySet())
                        {
                            Log.i(TAG, key+":"+currentRemoteConfig.get(key).toString());
                        }
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, FectchSuccess);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors report failure through the same Unity callback as a non-200
                        // status.
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, FectchFail);
                    }
                }

                @Override
                public void onError(String s, int i) {
                    Log.e(TAG, s + " " + i);

                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, FectchFail);
                }
            });
        } catch (ParamException e) {
            Log.e("error",e.getErrorMessage());
        }
    }

    private static String getLocal() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Locale locale = context.getResources().getConfiguration().locale;
        // Prefers the SIM country code, and "US" is used only when there is no TelephonyManager.
        // An empty SIM code falls back to the locale's country: a device with no SIM and locale
        // de_DE yields "DE".
        String simCountryIso = telephonyManager != null ? telephonyManager.getSimCountryIso() : "US";
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = locale.getCountry();
        }

        return simCountryIso;
    }

    private static String getAid() {
        ContentResolver cr = context.getContentResolver();
        String aId = Settings.Secure.getString(cr, Settings.System.ANDROID_ID);
        return aId;
    }

    private static void upload19Statistics()
    {
        try
        {
            // Reached by reflection so the response handling continues when the statistics class
            // is absent; failures are only logged.
            Class cls= Class.forName("com.gg0.companysdk.statistic.GG0StatisticsManager");
            Method method=cls.getMethod("upload19Statistics", boolean.class, String.class);
            method.invoke(null, isNewUser, "200");
        }
        catch (Exception e)
        {
            Log.e(TAG, "GG0ABTestManager upload19Statistics Fail.");
        }
    }
}
