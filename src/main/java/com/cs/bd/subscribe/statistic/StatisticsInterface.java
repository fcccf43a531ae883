/*
 * Contract for the 103 statistics events. Page show, button click and page close share one shape
 * (userDo, entrance, associatedObj, remark, advertId). Pay state and order query carry order,
 * subscription and payment-result fields in a fixed argument order.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

/**
 * 103 统计接口，参数与 Statistics 中同名静态方法一致
 */
public interface StatisticsInterface {

    void upSubPageShow(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId);

    /**
     * Nine string fields after the context. Callers must keep this exact order, because every
     * parameter is a String and a swap would not be caught at compile time.
     */
    void upPayState(Context context, String entranceRemark1, String orderNo, String payType, String entranceRemark2, String subsId,
                    String costAndSku, String payChannel, String payResult);

    void upOrderQuery(Context context, String queryResult, String requestId, String orderId, String payType, String subsId);

    void upBtClick(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId);

    void upSubPageClose(Context context, String userDo, String entrance, String associatedObj, String remark, String advertId);
}
