/*
 * Shared base for statistic uploaders. It defines the "||" field separator and the success and
 * fail result codes. Its two static helpers pass a prebuilt record to the StatisticHelper instance
 * for the given context, with either extra values or a location string.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import flow.frame.lib.StatisticHelper;

/**
 * 统计的基抽象类
 */
public abstract class AbsBaseStatistic {
    protected static final String LOG_TAG = "AbsBaseStatistic";
    protected static final String STATISTICS_DATA_SEPARATE_STRING = "||";
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_FAIL = 0;

    protected static void uploadStatisticData(Context content, int logId, int processId, StringBuffer sbData, Object... tempArray) {
        StatisticHelper.getInstance(content).uploadStatisticData(content, logId, processId, sbData, tempArray);
    }

    protected static void uploadStatisticDataAndLocation(
            Context content, int logId, int processId, StringBuffer sbData, String location) {
        StatisticHelper.getInstance(content).uploadStatisticDataAndLocation(content, logId, processId, sbData, location);
    }

}
