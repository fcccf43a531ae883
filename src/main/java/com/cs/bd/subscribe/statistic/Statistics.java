/*
 * Public entry points that report subscription SDK events. Each one maps its arguments onto
 * StatisticParams fields and uploads one record under function id 1572. newBuilder fills the
 * fields every event shares: function id, a success result, and the product's statistic id as
 * entrance. Each method adds its own fields and builds, and Base103Statistic formats and sends the
 * record.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;

public class Statistics extends Base103Statistic {
    static final int FUN_ID = 1572;

    /**
     * One option code per event; Base103Statistic skips any record whose code is empty.
     */
    static final String OP_INIT = "sub_sdk_init",
            OP_GET_CFG = "get_config",
            OP_GET_AB_CFG = "get_buss_id",
            OP_AD_PAGE_SHOW = "ad_page_f000",
            OP_SUB_BEGIN = "sub_begin",
            OP_SUB_PAGE_SHOW = "sub_page_f000",
            OP_BT_CLICK = "sub_bu_a000",
            OP_SUB_PAGE_CLOSE = "sub_page_close",
            OP_PAY_STATE = "sub_pay_state",
            OP_ORDER_QUERY = "sub_order_query",
            OP_VIDEO_PLAY_TIMES = "video_f000_time",
            OP_VIDEO_DOWNLOAD = "video_download";

    public static void upSdkInit(Context context) {
        StatisticParams params = newBuilder(context, OP_INIT).build();
        Statistics.uploadData(params);
    }

    public static void upGetCfg(Context context, String userDo, String associatedObj, long costTime) {
        // costTime is written to remark as a decimal string.
        StatisticParams params = newBuilder(context, OP_GET_CFG).sender(userDo).associatedObj(associatedObj).remark(String.valueOf(costTime)).build();
        Statistics.uploadData(params);
    }

    public static void upGetAbCfg(Context context, String sender, String associatedObj) {
        StatisticParams params = newBuilder(context, OP_GET_AB_CFG).sender(sender).associatedObj(associatedObj).build();
        Statistics.uploadData(params);
    }

    public static void upAdPageShow(Context context, String userDo, String entrance, String associatedObj, String advertId) {
        // The entrance argument goes into position, since the entrance field already holds the
        // product's statistic id.
        StatisticParams params = newBuilder(context, OP_AD_PAGE_SHOW).sender(userDo).position(entrance).associatedObj(associatedObj).aId(advertId).build();
        Statistics.uploadData(params);
    }

    public static void upSubBegin(Context context, String entrance) {
        StatisticParams params = newBuilder(context, OP_SUB_BEGIN).position(entrance).build();
        Statistics.uploadData(params);
    }

    public static void upSubPageShow(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId) {
        StatisticParams params = newBuilder(context, OP_SUB_PAGE_SHOW).sender(userDo).position(entrance).associatedObj(associatedObj).aId(advertId)
                .remark(remark).build();
        Statistics.uploadData(params);
    }

    public static void upBtClick(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId) {
        StatisticParams params = newBuilder(context, OP_BT_CLICK).sender(userDo).position(entrance).associatedObj(associatedObj).aId(advertId)
                .remark(remark).build();
        Statistics.uploadData(params);
    }

    public static void upSubPageClose(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId) {
        StatisticParams params = newBuilder(context, OP_SUB_PAGE_CLOSE).sender(userDo).position(entrance).associatedObj(associatedObj).aId(advertId)
                .remark(remark).build();
        Statistics.uploadData(params);
    }

    // sender EntranceRemark1-payType-orderNo, tabCategory EntranceRemark2, position 商品ID, associatedObj 商品cost+商品sku，
    // aId 支付渠道, remark 支付结果
    public static void upPayState(Context context, String entranceRemark1, String orderNo, String payType, String entranceRemark2, String subsId,
            String costAndSku, String payChannel, String payResult) {
        // sender joins three parts with hyphens, and payType collapses to 1 for subs and 2 for
        // anything else, null included. For example, entranceRemark1 home, payType subs and
        // orderNo A1 give home-1-A1.
        StatisticParams params = newBuilder(context, OP_PAY_STATE).sender(entranceRemark1 + "-" + (("subs".equals(payType)) ? "1" : "2") + "-" + orderNo)
                .tabCategory(entranceRemark2).position(subsId).associatedObj(costAndSku).aId(payChannel).remark(payResult).build();
        Statistics.uploadData(params);
    }

    public static void upOrderQuery(Context context, String queryResult, String requestId, String orderId, String payType, String subsId) {
        // Maps queryResult to sender, requestId to tabCategory, orderId to associatedObj, payType
        // to aId and subsId to position.
        final StatisticParams params = newBuilder(context, OP_ORDER_QUERY).sender(queryResult).tabCategory(requestId).associatedObj(orderId).aId(payType)
                .position(subsId).build();
        Statistics.uploadData(params);
    }

    public static void upVideoPlayTimes(Context context, String entrance, String videoName) {
        StatisticParams params = newBuilder(context, OP_VIDEO_PLAY_TIMES).sender(entrance).position(videoName).build();
        Statistics.uploadData(params);
    }

    public static void upVideoDownload(Context context, String downloadResult, String fileName) {
        // DownloadManager passes 1 for success, 3 for a failure with retries left and 2 for the
        // final failure, with the full URL as fileName.
        StatisticParams params = newBuilder(context, OP_VIDEO_DOWNLOAD).sender(downloadResult).position(fileName).build();
        Statistics.uploadData(params);
    }

    static StatisticParams.Builder newBuilder(Context context, String optionCode) {
        // The product is read from SubscribeManager here, and the Builder constructor reads it
        // again for the weird-product flag.
        StatisticParams.Builder builder = new StatisticParams.Builder(context, FUN_ID, optionCode);
        Product product = SubscribeManager.getInstance(context).getProduct();
        // No caller changes optionResults, so every event is recorded as a success; real outcomes
        // travel in sender or remark instead.
        builder.optionResults(AbsStatistic.OPERATE_SUCCESS).entrance(String.valueOf(product.getStatisticId105()));
        return builder;
    }

}
