/*
 * Shared helpers that pass a built statistics record to StatisticsManager. uploadStatisticData
 * chooses between an immediate upload with options, an upload whose options carry a caller's
 * Boolean, and a plain upload. Subclasses build the record with the separator constants below.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.subscribe.util.Logger;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

public abstract class AbsStatistic {
    /**
     * 数据统计数据拼接用的分割线
     */
    protected static final String STATISTICS_DATA_SEPARATE_STRING = "||";
    /**
     * 统计对象拼接分隔符
     */
    protected static final String SENDER_OBJ_SEPARATE = "#";

    /**
     * 关联对象拼接分隔符
     */
    protected static final String ASSOCIATED_OBJ_SEPARATE = ";";

    // 操作结果类型
    public static final int OPERATE_SUCCESS = 1;
    /**
     * Values for the operation-result field; Statistics sends OPERATE_SUCCESS for every event.
     */
    public static final int OPERATE_FAIL = 0;

    protected static void uploadStatisticData(Context context, int operationLogSeq, int funId,
                                              StringBuffer statisticsData, Object... data) {
        // Statistics library logging is switched on only when this SDK's logging is on, and it is
        // never switched off here.
        if (Logger.isShowLog()) {
            StatisticsManager.getInstance(context).enableLog(true);
        }

        // Branch order: the per-function override first, then an optional Boolean in data[0],
        // otherwise a plain upload.
        if (isAnywayImmediatelyUpload(funId)) {
            // 总是即时上传
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationLogSeq, funId,
                    StringUtils.toString(statisticsData), null, new OptionBean(3, true));
        } else if (data.length > 0) {
            // data[0] must be a Boolean, or the cast throws ClassCastException; any further
            // arguments are ignored.
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationLogSeq, funId,
                    StringUtils.toString(statisticsData), null, new OptionBean(0, (Boolean) data[0]));
        } else {
            StatisticsManager.getInstance(context).uploadStaticData(operationLogSeq, funId,
                    StringUtils.toString(statisticsData), (OnInsertDBListener) null);
        }
    }

    protected static void uploadStatisticDataAndLocation(Context context, int operationLogSeq, int funId,
                                                                StringBuffer statisticsData, String userDo) {
        // userDo goes into the options object, not into the record string.
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(operationLogSeq, funId,
                StringUtils.toString(statisticsData), null, new OptionBean(1, userDo));
    }

    protected static void uploadData(Context context, String data) {
        StatisticsManager.getInstance(context).upLoadStaticData(data);
    }

    /**
     * Returning true for a funId sends it through the always-immediate branch of
     * uploadStatisticData.
     */
    private static boolean isAnywayImmediatelyUpload(int funId) {
        // 当特定的功能或者操作号使用“总是即时上传”这一策略时,
        // 返回true,指定该操作号立即上传
        return false;
    }

}
