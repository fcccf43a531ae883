/*
 * Turns a StatisticParams into one record of fields joined by || for log sequence 103, uploads it,
 * and then logs every field.
 */
package com.cs.bd.subscribe.statistic;

import android.text.TextUtils;

import com.cs.bd.subscribe.util.Logger;

class Base103Statistic extends AbsStatistic{
    private static final int OPERATION_LOG_SEQ = 103;

    protected static void uploadData(StatisticParams params) {
        // With no option code there is no upload and no log.
        if (TextUtils.isEmpty(params.optionCode)) {
            return;
        }
        boolean isWeirdProduct = params.isWeirdProduct;
        StringBuffer statisticsData = new StringBuffer();
        if (isWeirdProduct) {
            // Only in the weird-product case is the record prefixed with the current time in
            // milliseconds, which shifts every later field by one.
            statisticsData.append(System.currentTimeMillis())
                    .append(STATISTICS_DATA_SEPARATE_STRING);
        }

        // Field order is fixed. StringBuffer writes unset fields as null, so a video download
        // record reads 1572||1||video_download||1||<entrance>||null||<url>||null||null||null.
        statisticsData.append(params.funID).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.sender).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.optionCode).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.optionResults).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.entrance).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.tabCategory).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.position).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.associatedObj).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.aId).append(STATISTICS_DATA_SEPARATE_STRING);
        statisticsData.append(params.remark);

        // No extra data argument is passed, so uploadStatisticData takes its plain upload branch
        // unless the function is marked immediate.
        uploadStatisticData(params.context, OPERATION_LOG_SEQ, params.funID, statisticsData);

        Logger.i(new String[]{"SubscribeSdkUpStatistic( "
                , "/日志序列：" + OPERATION_LOG_SEQ
                , "/功能点ID : " + params.funID
                , "   /isWeridProduct : " + params.isWeirdProduct
                , "   /统计对象(mapId) : ", params.sender
                , "   /操作代码 : ", params.optionCode
                , "   /操作结果 : " + params.optionResults
                , "   /入口 : ", params.entrance
                , "   /Tab分类 : " + params.tabCategory
                , "   /位置 : ", params.position
                , "   /关联对象 : ", params.associatedObj
                , "   /广告ID : ",params.aId
                , "   /备注 : ",params.remark
                , " )"});
    }
}
