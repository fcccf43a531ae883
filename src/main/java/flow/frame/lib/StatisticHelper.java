/*
 * Bridges the framework's statistics interface to the statistics SDK and the Google advertising-id
 * client. A single process-wide instance holds the application context. autoInit must run before
 * uploads so the SDK has its package name, CID and provider authority. The upload methods catch
 * every Throwable and only log it, so statistics failures never reach callers.
 */
package flow.frame.lib;

import android.content.Context;
import android.text.TextUtils;

import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import flow.frame.util.FlowLog;
import flow.frame.util.TextUtil;

public class StatisticHelper implements IStatisticHelper {
    public static final String TAG = "StatisticHelper";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static StatisticHelper instance;
    private final Context context;

    public static StatisticHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticHelper.class) {
                if (instance == null) {
                    // Only the application context is stored, so an activity passed in is not kept
                    // alive; later calls ignore their context argument.
                    instance = new StatisticHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private StatisticHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isAvailable(Context context) {
        // Any Throwable, including a missing SDK class, reports the SDK as unavailable.
        try {
            StatisticsManager.getInstance(context);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void autoInit(Env env) {
        // The provider authority is the app's package name plus a fixed suffix.
        final String url = context.getPackageName() + ".staticsdkprovider";
        StatisticsManager.initBasicInfo(context.getPackageName(), String.valueOf(env.getCID()), url);
        StatisticsManager.getInstance(context).enableLog(FlowLog.isEnable());
    }

    @Override
    public String getUDID() {
        return StatisticsManager.getUserId(context);
    }

    /**
     * Written by the background thread in getGoogleId and read on any thread, hence volatile.
     */
    private volatile String googleId;

    @Override
    public String getGoogleId() {
        // Once a lookup has finished, the cached id is returned; until then each call starts
        // another lookup thread and returns the placeholder string.
        if (!TextUtils.isEmpty(googleId)) {
            return googleId;
        }

        // 广告 id 不能在主线程获取，异步获取后缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking call, so it runs off the caller's thread; failures are
                    // printed and leave the cache empty.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        googleId = info.getId();
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }).start();
        return "UNABLE-TO-RETRIEVE";
    }

    @Override
    public void uploadStatisticData(Context context, int type, int id, StringBuffer strCtrData, Object... args) {

        try {
            // Turns SDK logging on when framework logging is on, but never turns it off here.
            if (FlowLog.isEnable()) {
                StatisticsManager.getInstance(context).enableLog(true);
            }
            if (isAnywayImmediatelyUpload(id)) {
                StatisticsManager.getInstance(context).uploadStaticDataForOptions(type, id, TextUtil.toString(strCtrData), null, new OptionBean(3, true));
            } else {
                // The first extra argument is cast to Boolean, so any other type throws, and the
                // catch below logs it.
                if (args.length > 0) {
                    StatisticsManager.getInstance(context).uploadStaticDataForOptions(type, id, TextUtil.toString(strCtrData), null, new OptionBean(0, (Boolean) args[0]));
                } else {
                    StatisticsManager.getInstance(context).uploadStaticData(type, id, TextUtil.toString(strCtrData), (OnInsertDBListener) null);
                }
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
        }

    }

    @Override
    public void uploadStatisticDataAndLocation(Context context, int type, int id, StringBuffer strCtrData, String location) {

        try {

            // The location goes to the SDK as an option alongside the data, using the context
            // passed in rather than the stored one.
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(type, id, TextUtil.toString(strCtrData), null, new OptionBean(1, location));

        } catch (Throwable tr) {
            tr.printStackTrace();
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
            FlowLog.e(TAG, "uploadStatisticDataAndLocation: 警告，使用统计 SDK 发生异常===========================================================");
        }

    }

    private static boolean isAnywayImmediatelyUpload(int id) {
        return false;
    }
}
