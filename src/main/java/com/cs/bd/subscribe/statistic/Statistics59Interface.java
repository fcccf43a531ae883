/*
 * Contract for the three 59 payment events: pay click, purchase success and confirmed purchase.
 * Each event takes a context, a plan id, a pay method string and a sku type.
 */
package com.cs.bd.subscribe.statistic;

import android.content.Context;

/**
 * 59 支付统计接口，实现转发到 Statistc59
 */
public interface Statistics59Interface {

    void uploadGpPayClick(Context context, String planId, String payMethod, String skuType);

    void uploadGpPaySuccess(Context context, String planId, String payMethod, String skuType);

    void uploadPayCheckSuccess(Context context, String planId, String payMethod, String skuType);
}
