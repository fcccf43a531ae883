/*
 * Implements Billing on the Play Billing client library. It connects at construction, then routes
 * each request through executeServiceRequest, which runs the request at once when connected and
 * reconnects first when not. Purchase queries combine in-app and subscription results, drop
 * entries whose signature fails when a public key is set, convert them and send them to the update
 * listener and to the listener registered by queryAllPurchases. It then looks up which SKUs are
 * subscriptions to report statistics. After a purchase flow the client calls onPurchasesUpdated,
 * whose results go to the update listener and the success hook.
 */
package com.cs.bd.subscribe.billing.gp.v3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.Security;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * V3 实现
 * 命名规范 mXXX 全局变量
 */
public class V3Billing extends Billing implements PurchasesUpdatedListener {

    /**
     * Sentinel used before setup finishes and as the code reported on disconnect; it is mapped
     * through StatusCode like a real response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    public BillingSucceedInterface mBillingSucceed;

    /**
     * Set only by the connection callbacks; executeServiceRequest reads it to decide whether to
     * reconnect.
     */
    private boolean mIsServiceConnected;

    /**
     * Epoch millis of the last statistics response accepted by the 4000 ms throttle in checkSubs;
     * it starts at 0, so the first response always passes.
     */
    private long mLastTime; // 上次 59（SUBS）统计时间

    /**
     * Set by queryAllPurchases and never cleared, so once set it receives every later query result
     * and every connection failure as well.
     */
    private IQueryListener mQueryListener; // 同步 all purchase

    public Statistics59Interface mStatistics59;

    /**
     * Updated only when a setup finishes, not on disconnect.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Buffer refilled by handlePurchase; it is cleared at the start of each signature check, so it
     * holds only the latest verified batch.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    private String mSignatureBase64; // by mSignatureBase64:  purchaseData and subs sign

    private BillingClient mBillingClient;

    /**
     * 构造函数
     * <p>
     * 发起购买时会把该Context作为Activity使用，因此需传入Activity
     *
     * @param ctx
     * @param signatureBase64 用于校验签名的公钥
     * @param listener
     */
    public V3Billing(Context ctx, String signatureBase64, BillingUpdatesListener listener) {
        super(ctx, listener);
        Logger.d("Creating Billing client.");
        mSignatureBase64 = signatureBase64;
        // The client reports purchase-flow results to this object's onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity.get()).setListener(this).build(); // 上下文还是Activity

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Logger.d("Starting setup.");
        // Runs only after a successful setup. mIsServiceConnected is already true by then, so
        // queryPurchases runs directly without reconnecting, and its results reach the listeners
        // through onQueryPurchasesFinished.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.d("Setup successful. Querying inventory.");
                // 同步购买信息
                queryPurchases();
            }
        });
    }

    public void setStatistics59(Statistics59Interface statistic59) {
        this.mStatistics59 = statistic59;
    }

    public void setBillingSucceed(BillingSucceedInterface billingSucceed) {
        this.mBillingSucceed = billingSucceed;
    }

    /**
     * 连接计费服务，连接成功后执行 executeOnSuccess，失败时回调查询结果
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Logger.d("Billing Service Connection Setup finished. Response code: " + billingResponseCode);
                // The flag is set before the task runs so that the task's own
                // executeServiceRequest calls run directly instead of starting another connection.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run(); // 开始同步购买信息
                    }
                } else {
                    // Only CallbackRunnable tasks, such as the one consumeAsync uses, learn that
                    // setup failed; a plain Runnable is simply not run.
                    if (executeOnSuccess instanceof CallbackRunnable) {
                        ((CallbackRunnable) executeOnSuccess).onFail(billingResponseCode);
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
                // Any failed setup is also reported to both query listeners as a failed purchase
                // query, whatever request started this connection, for example a consume.
                if (mBillingUpdatesListener != null && billingResponseCode != BillingClient.BillingResponse.OK) {
                    mBillingUpdatesListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(billingResponseCode), null));
                }
                if (mQueryListener != null && billingResponseCode != BillingClient.BillingResponse.OK) {
                    mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(billingResponseCode), null));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.d("Billing Service Disconnected...");
                // The next executeServiceRequest will reconnect. The task that started this
                // connection gets onFail with the -1 sentinel if it is a CallbackRunnable, and
                // both query listeners get a failure result.
                mIsServiceConnected = false;
                if (executeOnSuccess instanceof CallbackRunnable) {
                    ((CallbackRunnable) executeOnSuccess).onFail(BILLING_MANAGER_NOT_INITIALIZED);
                }
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(BILLING_MANAGER_NOT_INITIALIZED), null));
                }
                if (mQueryListener != null) {
                    mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(BILLING_MANAGER_NOT_INITIALIZED), null));
                }
            }
        });
    }

    /**
     * 异步查询,让计费客户端了解有关可供销售的产品的详细信息
     *
     * @param itemType type of skus to get information for
     * @param skuList  SKU 列表用于异步查询
     * @param listener Interface:  SkuDetails 回调接口方法
     */
    @Override
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // A plain Runnable, so if the connection setup fails the listener is never called; on
        // success it is called from the client's callback.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new com.android.billingclient.api.SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                StatusCode s = StatusCode.getFromBillingResponse(responseCode);
                                // A null detail list is passed on as null with the mapped status;
                                // otherwise each entry is wrapped in V3SkuDetails, keeping its
                                // order.
                                if (skuDetailsList == null) {
                                    listener.onSkuDetailsResponse(s, null);
                                    return;
                                }
                                List<com.cs.bd.subscribe.billing.SkuDetails> tSkuDetailsList = new ArrayList<>();
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    V3SkuDetails tSkuDetails = new V3SkuDetails(skuDetails);
                                    tSkuDetailsList.add(tSkuDetails);
                                }

                                listener.onSkuDetailsResponse(s, tSkuDetailsList);
                            }
                        });
            }
        });
    }

    @Override
    public void initiatePurchaseFlow(final String skuId, final String skuType) {
        // Same as a replacement purchase with no old SKU.
        initiatePurchaseFlow(skuId, null, skuType);
    }

    @Override
    public void initiatePurchaseFlow(final String skuId, final String oldSku, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Logger.d("Launching in-app purchase flow. Replace old SKU? " + (oldSku != null));
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).setOldSku(oldSku).build();
                // Needs the constructor context to be an Activity that is still alive, because the
                // weakly held context is cast without a check.
                mBillingClient.launchBillingFlow((Activity) mActivity.get(), purchaseParams);
            }
        });
    }

    /**
     * 查询应用内及订阅的购买记录，并回调查询结果
     */
    @Override
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                // These queries block. In-app purchases are queried first, and subscriptions are
                // queried only when the feature check returns OK.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(SkuType.INAPP);
                Logger.i("Querying purchases elapsed time: " + (System.currentTimeMillis() - curTime) + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases(SkuType.SUBS);
                    Logger.i("Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - curTime) + "ms");

                    Logger.i("Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + (subscriptionResult.getPurchasesList() != null ? subscriptionResult.getPurchasesList().size() : " is null"));

                    // Subscription purchases are appended to the in-app result's own list, so the
                    // merged result keeps the in-app response code; a failed subscription query
                    // leaves only the in-app purchases.
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Logger.e("Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                    // This branch and the next only log; both still forward the in-app result
                    // below.
                    Logger.i("Skipped subscription purchases query since they are not supported");
                } else {
                    Logger.w("queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }

                // 回调查询结果
                onQueryPurchasesFinished(purchasesResult);
            }
        });
    }

    @Override
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        // A CallbackRunnable so that a failed reconnect still reaches the listener through onFail,
        // with the mapped failure code and the original token.
        executeServiceRequest(new CallbackRunnable() {
            @Override
            public void onFail(int responseCode) {
                listener.onConsumeResponse(StatusCode.getFromBillingResponse(responseCode), purchaseToken);
            }

            @Override
            public void run() {
                Logger.d("Launching in-app consume request.");
                mBillingClient.consumeAsync(purchaseToken,
                        new com.android.billingclient.api.ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(int responseCode, String purchaseToken) {
                                listener.onConsumeResponse(StatusCode.getFromBillingResponse(responseCode), purchaseToken);
                            }
                        });
            }
        });
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listeners.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, quit.
        int responseCode = result.getResponseCode();
        // A non-OK code, or a client already cleared by destroy, sends a failure result with a
        // null list to both listeners and stops, so no statistics lookup runs.
        if (mBillingClient == null || responseCode != BillingClient.BillingResponse.OK) {
            Logger.w("Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
            if (mQueryListener != null) {
                mQueryListener.onQueryPurchasesFinished(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
            return;
        }
        Logger.d("Query inventory was successful.");

        List<Purchase> rPurchases = result.getPurchasesList();

        // verify signature
        if (mSignatureBase64 != null && !mSignatureBase64.equals("")) {
            mPurchases.clear();
            for (Purchase purchase : rPurchases) {
                handlePurchase(purchase);
            }
            rPurchases = mPurchases;
        }

        // The same result object goes to both listeners.
        List<com.cs.bd.subscribe.billing.Purchase> tPurchase = V3Purchase.transfer(rPurchases);
        PurchasesResult purchasesResult = new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), tPurchase);
        if (mBillingUpdatesListener != null) {
            mBillingUpdatesListener.onQueryPurchasesFinished(purchasesResult); // 同步支付信息
        }
        if (mQueryListener != null) {
            mQueryListener.onQueryPurchasesFinished(purchasesResult); // 获取支付信息
        }

        // Every purchased SKU, in-app or subscription, is looked up as a subscription; checkSubs
        // reports the SKUs that come back with subscription details as SUBS and the rest as INAPP.
        List<String> subSkus = new ArrayList<>();
        List<com.cs.bd.subscribe.billing.Purchase> purchases = purchasesResult.getPurchasesList();
        for (int i = 0; i < purchases.size(); i++) {
            subSkus.add(purchases.get(i).getSku());
        }
        checkSubs(purchases, subSkus);


        // Debug output: the list size, then each purchase's toString.
        if (purchasesResult.getPurchasesList() != null) {
            Logger.e("\u8d2d\u4e70\u7684\u5546\u54c1\u96c6\u5408\u5927\u5c0f:" + purchasesResult.getPurchasesList().size());
            for (com.cs.bd.subscribe.billing.Purchase purchase : purchasesResult.getPurchasesList()) {
                Logger.e("\u8d2d\u4e70\u7684\u5546\u54c1\u4fe1\u606fItem:" + purchase.toString());
            }
        }

    }

    /**
     * Description :  查询购买商品中哪些是订阅，按类型上报 59 统计（4s内只上报一次）
     */
    private void checkSubs(final List<com.cs.bd.subscribe.billing.Purchase> tPurchase, List<String> subSkus) {
        Logger.i("Statistics59 checkType querySkuDetailsAsync");
        // This starts another request through executeServiceRequest; the response arrives later in
        // the client's callback.
        querySkuDetailsAsync(SkuType.SUBS, subSkus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(StatusCode responseCode, List<com.cs.bd.subscribe.billing.SkuDetails> skuDetailsList) {
                Logger.i("Statistics59 checkType responseCode:" + responseCode);

                long curTime = System.currentTimeMillis();
                // Throttle: a response arriving within 4000 ms of the last accepted one is dropped
                // entirely. Example: accepted at 10000, a response at 13500 is skipped, and one at
                // 14000 is accepted. An accepted error response, or a run with no statistics hook,
                // still advances the window.
                if (curTime - mLastTime < 4000) {
                    return; // 4s单位
                }
                mLastTime = curTime;
                if (responseCode != StatusCode.OK) {
                    Logger.e("Statistics59 Unsuccessful query for type: " + SkuType.SUBS
                            + ". Error code: " + responseCode);
                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    // 收集查询到的订阅商品 SKU
                    List<String> subsSkus = new ArrayList<>();
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        subsSkus.add(skuDetailsList.get(i).getSku());
                    }
                    for (int i = 0; i < tPurchase.size(); i++) {
                        com.cs.bd.subscribe.billing.Purchase purchase = tPurchase.get(i);
                        // Matching is by exact SKU string against the SKUs in the returned
                        // subscription details.
                        if (subsSkus.contains(purchase.getSku())) {
                            // 订阅
                            if (mStatistics59 != null) {
                                mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(),
                                        purchase.getOrderId(), SkuType.SUBS);
                                Logger.e("Statistics59 checkType SkuType.SUBS");
                            }
                        } else {
                            // 应用内（一次性）
                            if (mStatistics59 != null) {
                                mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(),
                                        purchase.getOrderId(), SkuType.INAPP);
                                Logger.e("Statistics59 checkType SkuType.INAPP");
                            }
                        }
                    }
                } else {
                    // The lookup succeeded but returned no details, so every purchase is reported
                    // as INAPP.
                    for (int i = 0; i < tPurchase.size(); i++) {
                        com.cs.bd.subscribe.billing.Purchase purchase = tPurchase.get(i);
                        // 应用内（一次性）
                        if (mStatistics59 != null) {
                            mStatistics59.uploadPayCheckSuccess(mActivity.get(), purchase.getSku(),
                                    purchase.getOrderId(), SkuType.INAPP);
                            Logger.e("Statistics59 checkType SkuType.INAPP");
                        }
                    }
                }
            }
        });
    }

    /**
     * When connected, the task runs on the caller's thread. Each call while disconnected starts a
     * new connection attempt and runs the task only if that attempt succeeds.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    public Context getContext() {
        return mActivity.get();
    }

    /**
     * Clean up Billing resources.
     */
    @Override
    public void destroy() {
        Logger.d("Destroying the manager.");

        // The connection is ended and the client cleared only if the client is ready; otherwise
        // the client is kept. Once the client is cleared, onQueryPurchasesFinished treats results
        // as failures.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 购买回调
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> rPurchases) {
        // On OK, purchases pass through the same optional signature filter as queries, then go to
        // the update listener and the success hook. User cancel and any other code send a
        // null-list result to the update listener only, with no success callback.
        if (responseCode == BillingClient.BillingResponse.OK) {
            // 验证签名
            if (mSignatureBase64 != null && !mSignatureBase64.equals("")) {
                mPurchases.clear();
                for (Purchase purchase : rPurchases) {
                    handlePurchase(purchase);
                }
                rPurchases = mPurchases;
            }

            List<com.cs.bd.subscribe.billing.Purchase> tPurchase = V3Purchase.transfer(rPurchases);
            PurchasesResult purchasesResult = new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), tPurchase);
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(purchasesResult); // 买到了
            }
            if (mBillingSucceed != null) {
                mBillingSucceed.billingCallback(tPurchase);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Logger.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
        } else {
            Logger.w("onPurchasesUpdated() got unknown resultCode: " + responseCode);
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated(new PurchasesResult(StatusCode.getFromBillingResponse(responseCode), null));
            }
        }
    }

    /**
     * Handle a purchase
     */
    private void handlePurchase(Purchase purchase) {
        // Adds to the shared mPurchases buffer only when the signature verifies; rejected
        // purchases are logged and dropped.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.i("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        Logger.d("Got a verified purchase: " + purchase);

        mPurchases.add(purchase);
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // An empty key accepts every purchase; otherwise Security checks the signature of the
        // purchase's original JSON against the key.
        if (TextUtils.isEmpty(mSignatureBase64)) {
            Logger.w("no base64PublicKey, skip verifying signature!");
            return true;
        }
        return Security.verifyPurchase(mSignatureBase64, signedData, signature);
    }

    @Override
    public boolean areSubscriptionsSupported() {
        // Asks the client directly, without going through executeServiceRequest, so it is meant
        // for tasks that are already connected, such as queryPurchases.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Logger.w("areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * BILLING_MANAGER_NOT_INITIALIZED until the first setup finishes, which lets callers tell
     * whether setup has completed.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    @Override
    public void queryAllPurchases(IQueryListener listener) {
        // Replaces any earlier query listener; the new one keeps receiving results after this
        // query completes.
        mQueryListener = listener;
        queryPurchases();
    }

}
