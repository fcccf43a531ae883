/*
 * Builds one 59 payment log line for each purchase event and sends it through
 * AbsStatistic.uploadData. The three public methods differ only in the function-point constant and
 * in what the extra field carries: a pay method for a click, an order id for success and for a
 * check. upload joins fifteen fields with STATISTICS_DATA_SEPARATE_STRING, and the append order is
 * the field order the receiver expects.
 */
package com.cs.bd.subscribe.statistic.pay;

import android.content.Context;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.statistic.AbsStatistic;
import com.cs.bd.subscribe.util.Logger;
import com.cs.bd.subscribe.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 59 协议支付统计：点击购买、GP购买成功、查询到已购买
 */
public class Statistc59 extends AbsStatistic {

    /**
     * Written as the first field of every line, ahead of the android id.
     */
    private static final int LOG_ID = 59;

    /**
     * Function-point values written as the fifth field. They tell the three events apart, since
     * the rest of the line has the same layout.
     */
    static final String OP_GP_PAY_CLICK = "gp_pay_click",
            OP_GP_PAY_SUCCESS = "gp_pay_success",
            OP_PAY_CHECK_SUCCESS = "pay_check_success";

    /**
     * @param payMethod 支付方式，没有时为null
     * @param skuType   "subs" 或 "inapp"
     */
    public static void uploadGpPayClick(Context context, String sku, String payMethod, String skuType) {
        upload(context, OP_GP_PAY_CLICK, sku, payMethod, skuType);
    }

    public static void uploadGpPaySuccess(Context context, String sku, String orderId, String skuType) {
        upload(context, OP_GP_PAY_SUCCESS, sku, orderId, skuType);
    }

    public static void uploadPayCheckSuccess(Context context, String sku, String orderId, String skuType) {
        upload(context, OP_PAY_CHECK_SUCCESS, sku, orderId, skuType);
    }

    /**
     * 59||android_id||时间||入口(105统计id)||功能点||sku||订单号或支付方式||国家||渠道||版本号||版本名||商品类型||用户id||数据渠道||ga_id
     */
    private static void upload(Context context, String funId, String sku, String extra, String skuType) {
        // getProduct is used without a null check, so a product must be set on the manager before
        // any event is uploaded.
        SubscribeManager manager = SubscribeManager.getInstance(context);
        Product product = manager.getProduct();
        StringBuffer data = new StringBuffer();
        data.append(LOG_ID);
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(SystemUtils.getAndroidId(context));
        // Device-local time. Locale.US keeps the digits ASCII whatever the user's locale, so the
        // receiver can parse the field in one fixed way.
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(product.getStatisticId105());
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(funId);
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(sku);
        // A null pay method or order id is appended as the text "null", because
        // StringBuffer.append writes that for a null String.
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(extra);
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(SystemUtils.getLocal(context));
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(product.getChannel());
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(AppUtils.getAppVersionCode(context, context.getPackageName()));
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(AppUtils.getAppVersionName(context, context.getPackageName()));
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(skuType);
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(product.getUserId());
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(product.getDataChannel());
        data.append(STATISTICS_DATA_SEPARATE_STRING).append(manager.getGoogleAdvertisingId());
        // Sends the line first and logs it afterwards. The log appears only when Logger's switch
        // is on.
        uploadData(context, data.toString());
        Logger.i("SubscribeSdkUpStatistic59( " + data + " )");
    }
}
