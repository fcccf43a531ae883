/*
 * Facade that hands every Billing call to a single V3Billing built in its constructor. Two static
 * hooks, a statistics reporter and a purchase-success callback, are stored process-wide and copied
 * into the V3Billing at construction time. They must therefore be set before a manager is created;
 * setting them later leaves existing managers unchanged.
 */
package com.cs.bd.subscribe.billing;

import android.content.Context;

import com.cs.bd.subscribe.billing.gp.v3.BillingSucceedInterface;
import com.cs.bd.subscribe.billing.gp.v3.V3Billing;
import com.cs.bd.subscribe.statistic.Statistics59Interface;

import java.util.List;

/**
 * 计费管理器，负责与计费SDK进行交互
 */
public final class BillingManager extends Billing {

    // 支付结果回调
    private static BillingSucceedInterface mBillingSucceed;
    // 59统计
    private static Statistics59Interface mStatistic59;

    /**
     * Every overridden method forwards here unchanged, so behavior, threading and callbacks are
     * those of V3Billing.
     */
    private Billing mImpl; // 目前只对接 V3Billing处理

    /**
     * 参数1:客户端应用的上下文。
     * 参数2:用于校验签名的公钥
     * 参数3:支付回调监听
     */
    public BillingManager(Context ctx, String signatureBase64, BillingUpdatesListener listener) {
        // The inherited context and listener stay empty (a weak reference to null and a null
        // listener); the real context and listener go to mImpl, which holds all state.
        super(null, null);
        mImpl = new V3Billing(ctx, signatureBase64, listener);
        ((V3Billing) mImpl).setStatistics59(mStatistic59);
        ((V3Billing) mImpl).setBillingSucceed(mBillingSucceed);
    }

    /**
     * Description :  设置统计统计接口回调
     */
    public static void setStatistic59(Statistics59Interface statistic59) {
        // Static, so it affects only managers constructed after this call.
        mStatistic59 = statistic59;
    }

    /**
     * Description :  设置支付回调
     */
    public static void setBillingSucceed(BillingSucceedInterface billingSucceed) {
        mBillingSucceed = billingSucceed;
    }

    @Override
    public boolean areSubscriptionsSupported() {
        return mImpl.areSubscriptionsSupported();
    }

    @Override
    public void initiatePurchaseFlow(String skuId, String skuType) {
        mImpl.initiatePurchaseFlow(skuId, skuType);
    }

    @Override
    public void initiatePurchaseFlow(String skuId, String oldSkuId, String billingType) {
        mImpl.initiatePurchaseFlow(skuId, oldSkuId, billingType);
    }

    @Override
    public void querySkuDetailsAsync(String type, List<String> skuList, SkuDetailsResponseListener listener) {
        mImpl.querySkuDetailsAsync(type, skuList, listener);
    }

    @Override
    public void queryPurchases() {
        mImpl.queryPurchases();
    }

    @Override
    public void queryAllPurchases(IQueryListener listener) {
        mImpl.queryAllPurchases(listener);
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mImpl.consumeAsync(purchaseToken, listener);
    }

    @Override
    public void destroy() {
        mImpl.destroy();
    }

}
