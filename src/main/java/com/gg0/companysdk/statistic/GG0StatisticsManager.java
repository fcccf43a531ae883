/*
 * Formats analytics events for a host game and hands them to StatisticsManager from the
 * com.cs.statistic library. init stores a Context in a static field that the other methods (all
 * but buildString and didInit) pass to StatisticsManager.getInstance, so init, or its no-argument
 * form using the current Unity activity, must run before them. Most event methods join their
 * fields with buildString into a "||"-separated message. upload59Statistics assembles its own line
 * with device and package details, and upload19Statistics sends one record per stored A/B test
 * config id.
 */
package com.gg0.companysdk.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;
import com.cs.statistic.utiltool.Machine;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class GG0StatisticsManager {
    public static final String RESULT_NO_SUCCESS = "0";
    public static final String RESULT_SUCCESS = "1";

    /**
     * Field delimiter shared by buildString and upload59Statistics; a missing value still costs
     * one separator, so field positions stay fixed.
     */
    private static final String SEPARATOR = "||";
    /**
     * Set only by the first init call and stays null until then.
     */
    private static Context context;
    /**
     * Guards init so the library setup runs once; later init calls only log, even when given a
     * different Context.
     */
    public static boolean inited = false;

    public static void init(Context c) {
        if (!inited) {
            context = c;

            // The cast requires the application context to be an Application instance; the
            // application-state statistic is enabled before basic info is registered.
            StatisticsManager.enableApplicationStateStatistic((Application) c.getApplicationContext());
            // Registers the package name, the fixed value "200" and a provider authority formed
            // from the package name plus ".staticsdkprovider", e.g.
            // com.example.game.staticsdkprovider.
            StatisticsManager.initBasicInfo(c.getPackageName(), "200", (c.getPackageName() + ".staticsdkprovider"));
            StatisticsManager.getInstance(context);
            inited = true;
            Log.i("GG0StatisticsManager", "Init.");
        } else {
            Log.i("GG0StatisticsManager", "You have already inited.");
        }
    }

    public static boolean didInit() {
        return inited;
    }

    /**
     * Unity-facing form that uses the activity Unity currently runs in as the Context.
     */
    public static void init() {
        init(UnityPlayer.currentActivity);
    }

    public static void enableLog(boolean enable) {
        StatisticsManager.getInstance(context).enableLog(enable);
    }

    public static void setDebugMode() {
        StatisticsManager.getInstance(context).setDebugMode();
    }

    public static void upload101Statistics(int entranceId, String entranceName, String adRequestScene, String functionId, String adAssistId,boolean isAdReady) {
        int enter = entranceId;
        String adRequstSrc = adRequestScene;
        String enterName = entranceName;

        // isAdReady is sent as "1" or "0" in the fourth field.
        String statisticsResult = isAdReady ? RESULT_SUCCESS: RESULT_NO_SUCCESS;

        // Field order is entrance id, request scene, entrance name, result, function id, assist
        // id, then three empty fields; e.g. entrance 7, scene "s", name "n", ready, ids "f" and
        // "a" give "7||s||n||1||f||a||||||".
        String msg = buildString(String.valueOf(enter), adRequstSrc, enterName, statisticsResult, functionId, adAssistId, null, null, null);
        int statisticsId = 101;

        // The entrance id is passed again separately from the message.
        StatisticsManager.getInstance(context).uploadStaticData(statisticsId, enter, msg);
    }

    public static void upload103Statistics(int entranceId, String entranceName, String adRequestScene, String functionId, String adAssistId) {
        int enter = entranceId;
        String adRequstSrc = adRequestScene;
        String enterName = entranceName;

        // Result is always "1" here; the fifth field carries adAssistId and the sixth functionId.
        String msg = buildString(String.valueOf(enter), adRequstSrc, enterName, RESULT_SUCCESS, adAssistId, functionId, null, null, null);
        int statisticsId = 103;

        // Goes through uploadStaticDataForOptions with an OptionBean rather than plain
        // uploadStaticData.
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(statisticsId, enter, msg, null,
                new OptionBean(0, true));
    }

    public static void upload19Statistics(boolean saveToLocal, String msg) {
        // Mode 0 is Context.MODE_PRIVATE; the "AllABTestCfgId" set is only read here, never
        // written.
        SharedPreferences sharedPre = context.getSharedPreferences("GG0ABTestManager", 0);
        Set<String> AllABTestCfgId = sharedPre.getStringSet("AllABTestCfgId", null);
        // one upload per stored A/B test config id, "-1" when there is none
        if (null!=AllABTestCfgId && AllABTestCfgId.size()!=0)
            for (String cfgId:AllABTestCfgId)
                StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(msg, false, false, cfgId, saveToLocal);
        else
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(msg, false, false, "-1", saveToLocal);
    }

    // joins the values with SEPARATOR; null or empty values leave an empty field
    public static String buildString(String... arrys) {
        // A null or empty argument list yields an empty string rather than a separator-only one.
        if (arrys != null && arrys.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arrys.length; i++) {
                // A separator precedes every element but the first, so n values always give n-1
                // separators.
                if (i > 0) {
                    builder.append(SEPARATOR);
                }
                String text = arrys[i];
                if (!TextUtils.isEmpty(text)) {
                    builder.append(text);
                }
            }
            return builder.toString();
        }
        return "";
    }

    public static void upload105Statistics(int entranceId, String entranceName, String functId, String orderId, String productBundle,String productName,String productPrice) {
        int enter = entranceId;
        String enterName = entranceName;

        // Ten fields: entrance id, function id, entrance name, "1", bundle, order id, an empty
        // slot, product name, price and a trailing empty field.
        String msg = buildString(String.valueOf(enter), functId, enterName, RESULT_SUCCESS, productBundle, orderId,null,productName,productPrice, null);
        int statisticsId = 105;

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(statisticsId, enter, msg, null,
                new OptionBean(3, true));
    }


    protected static void upload59Statistics(String enter, String functId, String adRequeseFrom, int extraFlag, String extra1, String extra2, String extra3, String extra4, String extra5, String adjustId) {
        String versionName = "";
        // Device local time at upload, formatted with the default time zone and locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int extraInt = 0;

        // If the package lookup fails, versionName stays "" and the version code field is sent as
        // 0.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            extraInt = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Built by hand rather than with buildString: StringBuffer.append writes a null String as
        // the text "null", and every field is appended even when empty.
        StringBuffer logBuff = new StringBuffer();
        // The line starts with 59, and each of the 19 later fields is preceded by SEPARATOR.
        logBuff.append(59);
        logBuff.append(SEPARATOR).append(Machine.getAndroidId(context));//uid
        logBuff.append(SEPARATOR).append(date);//date
        logBuff.append(SEPARATOR).append(enter);
        logBuff.append(SEPARATOR).append(functId);
        logBuff.append(SEPARATOR).append(adRequeseFrom);
        logBuff.append(SEPARATOR).append(extraFlag);
        logBuff.append(SEPARATOR).append(Machine.getCountry(context));//country
        // The same fixed value that init passes to initBasicInfo.
        logBuff.append(SEPARATOR).append("200");
        logBuff.append(SEPARATOR).append(extraInt);
        logBuff.append(SEPARATOR).append(versionName);
        logBuff.append(SEPARATOR).append(extra1);
        logBuff.append(SEPARATOR).append(adjustId);
        logBuff.append(SEPARATOR).append(extra2);
        logBuff.append(SEPARATOR).append("0");
        logBuff.append(SEPARATOR).append(StatisticsManager.getUserId(context));
        logBuff.append(SEPARATOR).append(extra3);
        logBuff.append(SEPARATOR).append(extra4);
        logBuff.append(SEPARATOR).append(extra5);
        logBuff.append(SEPARATOR).append(StatisticsManager.getGoogleAdID(context));//ga_id

        // Sent as one raw line through upLoadStaticData, not through the id-based upload calls
        // used above.
        StatisticsManager.getInstance(context).upLoadStaticData(logBuff.toString());
    }

}
