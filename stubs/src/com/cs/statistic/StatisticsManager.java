// Stand-in for the maker's statistics SDK (com.cs.statistic.StatisticsManager). There is no upload
// server: every upload it is asked for is logged and kept in memory (getUploads), so a run or a test
// can read what was sent. The user id is made once per install and kept in preferences; there are
// no Play services, so the Google ad id is "".
package com.cs.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final String SP_NAME = "statistics_sdk";
    private static final String KEY_USER_ID = "user_id";

    /** One upload as it was asked for; logSeq and funId are -1 for the forms without them. */
    public static final class Upload {
        public final String kind;
        public final int logSeq;
        public final int funId;
        public final String data;
        public final String extra;

        Upload(String kind, int logSeq, int funId, String data, String extra) {
            this.kind = kind;
            this.logSeq = logSeq;
            this.funId = funId;
            this.data = data;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return kind + " seq=" + logSeq + " fun=" + funId + " data=" + data + (extra != null ? " " + extra : "");
        }
    }

    private static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<Upload>());
    private static volatile StatisticsManager sInstance;
    private static String sCid;

    public static StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager();
                }
            }
        }
        return sInstance;
    }

    public static void initBasicInfo(String packageName, String cid, String providerAuthority) {
        sCid = cid;
        Log.i(TAG, "initBasicInfo " + packageName + " cid=" + cid + " provider=" + providerAuthority);
    }

    public static void enableApplicationStateStatistic(Application application) {
        Log.i(TAG, "enableApplicationStateStatistic " + application.getPackageName());
    }

    public static synchronized String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_USER_ID, id).commit();
        }
        return id;
    }

    public static String getGoogleAdID(Context context) {
        return "";
    }

    /** Everything uploaded so far in this process, oldest first. */
    public static List<Upload> getUploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }

    public void enableLog(boolean enable) {
        Log.i(TAG, "enableLog " + enable);
    }

    public void setDebugMode() {
        Log.i(TAG, "setDebugMode");
    }

    private void record(Upload upload) {
        UPLOADS.add(upload);
        Log.i(TAG, "upload " + upload + " (cid=" + sCid + ")");
    }

    public void uploadStaticData(int logSeq, int funId, String data) {
        record(new Upload("uploadStaticData", logSeq, funId, data, null));
    }

    public void uploadStaticData(int logSeq, int funId, String data, OnInsertDBListener listener) {
        record(new Upload("uploadStaticData", logSeq, funId, data, null));
    }

    public void uploadStaticDataForOptions(int logSeq, int funId, String data, OnInsertDBListener listener,
                                           OptionBean option) {
        record(new Upload("uploadStaticDataForOptions", logSeq, funId, data, "option " + option));
    }

    public void upLoadStaticData(String line) {
        record(new Upload("upLoadStaticData", -1, -1, line, null));
    }

    public void upLoadBasicInfoStaticData(String msg, boolean flag1, boolean flag2, String abCfgId,
                                          boolean saveToLocal) {
        record(new Upload("upLoadBasicInfoStaticData", 19, -1, msg,
                "abCfgId=" + abCfgId + " saveToLocal=" + saveToLocal));
    }
}
