/*
 * Puts BillingManager behind the Billing interface, forwarding each Billing call unchanged while a
 * wrapping listener relays every callback to the caller's listener and records results.
 * initiatePurchaseFlow has to run before a purchase update arrives, because it stores the sku id
 * and type that onPurchasesUpdated uses to pick the matching purchase and fill in statistics. Each
 * non-null purchase update rebuilds the SubscribeStatus from its response code. A failure is
 * reported as pay state "2". A success attaches the first purchase with the stored sku, saves its
 * token in a static field read through getPurchaseToken, and reports both a Gp pay success and pay
 * state "1".
 */
package com.cs.bd.subscribe;

import android.content.Context;

import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.pay.Statistc59;
import com.cs.bd.subscribe.util.Logger;

import java.util.List;

public final class NewBillingManager extends Billing {

    private BillingManager mBillingManager;

    /**
     * Set by both initiatePurchaseFlow overloads and compared with each purchase's sku in
     * onPurchasesUpdated.
     */
    private String mSkuId;

    private String mSkuType;

    /**
     * Static, so it is shared by all instances: it holds the token of the last matched successful
     * purchase and stays null until one arrives.
     */
    private static String purchaseToken;

    /**
     * Replaced on every consume result and every non-null purchase update.
     */
    private SubscribeStatus mSubscribeStatus;

    public NewBillingManager(final Context activity, String publicKey, final BillingUpdatesListener updatesListener) {
        // Both base constructor arguments are null; each overridden operation below delegates to
        // mBillingManager instead.
        super(null, null);
        mBillingManager = new BillingManager(activity, publicKey, new BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.i("SDK NewBillingManager onBillingClientSetupFinished");
                updatesListener.onBillingClientSetupFinished();
            }

            @Override
            public void onConsumeFinished(String token, StatusCode result) {
                Logger.i("SDK NewBillingManager onConsumeFinished");
                mSubscribeStatus = new SubscribeStatus(result);
                updatesListener.onConsumeFinished(token, result);
            }

            @Override
            public void onPurchasesUpdated(PurchasesResult purchasesResult) {
                Logger.i("SDK NewBillingManager onPurchasesUpdated");
                // The caller's listener gets the update first, even a null one, before any local
                // status or statistics work.
                updatesListener.onPurchasesUpdated(purchasesResult);
                if(null == purchasesResult){
                    return;
                }
                mSubscribeStatus = new SubscribeStatus(purchasesResult.getResponseCode());
                /*google商店支付失败状态上报*/
                if(!purchasesResult.getResponseCode().equals(StatusCode.OK)) {
                    Statistics.upPayState(activity, "2", mSkuId,
                            mSkuType, String.valueOf(purchasesResult.getResponseCode().codeValue),
                            "", "3", "", "0");
                    return;
                }

                if (purchasesResult.getPurchasesList() == null) {
                    return;
                }

                // Only the first purchase whose sku equals mSkuId is used; the break leaves any
                // later purchases unrecorded.
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if(!mSkuId.equals(purchase.getSku())) {
                        continue;
                    }
                    mSubscribeStatus.setPurchase(purchase);
                    purchaseToken = purchase.getPurchaseToken();
                    Statistc59.uploadGpPaySuccess(activity, purchase.getSku(), purchase.getOrderId(),
                            mSkuType);
                    // On this path the code string is always "0", the codeValue of OK, and the
                    // order id is filled in.
                    Statistics.upPayState(activity, "1", mSkuId,
                            mSkuType, String.valueOf(purchasesResult.getResponseCode().codeValue),
                            "", "3", purchase.getOrderId(), "0");

                    break;
                }
            }

            @Override
            public void onQueryPurchasesFinished(PurchasesResult result) {
                Logger.i("SDK NewBillingManager onQueryPurchasesFinished");
                updatesListener.onQueryPurchasesFinished(result);
            }
        });
    }

    @Override
    public boolean areSubscriptionsSupported() {
        return mBillingManager.areSubscriptionsSupported();
    }

    @Override
    public void initiatePurchaseFlow(String skuId, @SkuType String billingType) {
        // Stored before launching so that the later purchase update can be matched against this
        // sku and reported with this type.
        this.mSkuId = skuId;
        this.mSkuType = billingType;

        mBillingManager.initiatePurchaseFlow(skuId, billingType);
    }

    @Override
    public void initiatePurchaseFlow(String skuId, String oldSkuId, @SkuType String billingType) {
        this.mSkuId = skuId;
        this.mSkuType = billingType;

        mBillingManager.initiatePurchaseFlow(skuId, oldSkuId, billingType);
    }

    @Override
    public void querySkuDetailsAsync(@SkuType String itemType, List<String> inappSkus, SkuDetailsResponseListener skuDetailsResponseListener) {
        mBillingManager.querySkuDetailsAsync(itemType, inappSkus, skuDetailsResponseListener);
    }

    @Override
    public void queryPurchases() {
        mBillingManager.queryPurchases();
    }

    @Override
    public void queryAllPurchases(IQueryListener queryListener) {
        mBillingManager.queryAllPurchases(queryListener);
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeResponseListener) {
        mBillingManager.consumeAsync(purchaseToken, consumeResponseListener);
    }

    @Override
    public void destroy() {
        mBillingManager.destroy();
    }

    /**
     * Returns the token of the most recent matched purchase seen by any instance, or null.
     */
    public static String getPurchaseToken() {
        return purchaseToken;
    }

}
