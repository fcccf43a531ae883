/*
 * Bridges a Unity game to the com.cs.bd.subscribe library for subscription screens and purchases,
 * reporting back through UnityPlayer.UnitySendMessage. init stores the activity and sets up
 * SubscribeHelper. prepareSubscribe launches a subscription whose custom UI callback captures the
 * library's event handler and offer data in static fields, which quitSubscribe and onBuyClick then
 * use. queryAllSubsPurchases caches a successful result for didSubValid. Calls therefore need this
 * order: init, then prepareSubscribe and its show callback before onBuyClick, and a successful
 * query before didSubValid.
 */
package com.gg0.companysdk.subs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.subscribe.SubscribeHelper;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.ICustomEvent;
import com.cs.bd.subscribe.client.custom.ICustomUI;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.unity3d.player.UnityPlayer;

public class GG0SubsManager {
    public static final String TAG = "GG0SubsManager";
    /**
     * Shared by every call into SubscribeHelper; set only by init.
     */
    private static Activity gameActivity;
    /**
     * Scene of the latest prepareSubscribe, passed back to the library on show, exit and buy.
     */
    private static Scene subScene;
    private static ICustomEvent subCustomEvent;
    /**
     * Offer data from the latest show callback; onBuyClick picks its items by index.
     */
    private static SubscribeData subSubscribeData;
    private static ICustomUI subCustomUI;
    /**
     * Holds the last successful query only; a failed query keeps the previous value.
     */
    private static PurchasesResult subPurchasesResult;
    private static final String QueryAllSubsPurchasesResultSuccess = "1";
    private static final String QueryAllSubsPurchasesResultFail = "0";


    public static void init(Activity gameActivity, String publicKey) {
        // Assigned first because getInstallTimeStamp reads preferences through this activity while
        // the ClientInfo is being built.
        GG0SubsManager.gameActivity = gameActivity;
        // 初始化订阅
        Integer currentFrom = 1;
        String customUtmSrc = "";
        // Empty custom source combined with the from value 1.
        UtmSrcInfo utmSrcInfo = new UtmSrcInfo(customUtmSrc, currentFrom);
        ClientInfo.Builder builder = ClientInfo.newBuilder();
        ClientInfo clientInfo = builder.utmSrcInfo(utmSrcInfo)
                .isUpgrade(false)
                .installTimeStamp(getInstallTimeStamp())
                .gpBillingBse64PublicKey(publicKey)
                .isTestServer(false).build();

        SubscribeHelper.init(gameActivity, clientInfo);
    }

    // first call stores the current time, later calls return the stored value
    private static long getInstallTimeStamp() {
        SharedPreferences mPreferences = gameActivity.getSharedPreferences("com.gg0.companysdk", Context.MODE_PRIVATE);
        long installTime = mPreferences.getLong("InstallTimeStamp", -1);
        // Any negative stored value counts as missing and is replaced with the current time.
        if (installTime < 0) {
            installTime = System.currentTimeMillis();
            mPreferences.edit().putLong("InstallTimeStamp", installTime).apply();
        }
        return installTime;
    }



    /**
     * Unity-facing form using the activity Unity currently runs in.
     */
    public static void init(String publicKey) {
        GG0SubsManager.init(UnityPlayer.currentActivity, publicKey);
    }

    //拉起订阅
    public static void prepareSubscribe(final int sceneId, final String callbackGameObjectName, final String callbackMethodName) {
        Log.i(TAG, "launchSubscribe");
        // Replaced on every prepareSubscribe call, so only the latest callback names receive
        // messages.
        subCustomUI = new ICustomUI() {
            @Override
            public void show(final SubscribeData bean, final ICustomEvent iCustomEvent) {
                // The work runs on a new thread, so the captured fields may not be set yet when
                // show returns.
                new Thread() {
                    @Override
                    public void run() {
                        subCustomEvent = iCustomEvent;
                        subSubscribeData = bean;
                        Log.i(TAG, "Got subCustomEvent and subSku");

                        // Sends an empty-string message to the Unity object when show is called;
                        // the offer data stays on the Java side.
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "");
                        // Reports the show back to the library, using the scene from the latest
                        // prepareSubscribe.
                        subCustomEvent.onShow(subScene);
                    }
                }.start();
            }
        };
        // 调拉取订阅方法
        subScene = new Scene(sceneId) {
            @Override
            public ICustomUI getCustomUI(int fromId) {
                // Returns the same UI whatever fromId is.
                return subCustomUI;
            }
        };
        // Uses the LocalData strategy with no user agreement URI; the listener only logs the final
        // status code.
        SubscribeParams subscribeParams = SubscribeParams.newBuilder()
                .setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData)
                .userAgreementUri(null)
                // 设置入口
                .scene(subScene)
                .setListener(new ISubscribe() {
                    @Override
                    public void onSubscribeFinish(SubscribeStatus subscribeStatus) {
                        Log.i(TAG, "onSubscribeFinish statusCode " + subscribeStatus.getStatusCode());
                    }
                })
                .build();
        // subScene and subCustomUI are both set before this launch because the show callback reads
        // them.
        SubscribeHelper.launchSubscribe(gameActivity, subscribeParams);

    }

    public static void quitSubscribe() {
        // Does nothing until a show callback has supplied the event handler.
        if (subCustomEvent != null) {
            subCustomEvent.onExit(subScene, ExitStatus.CLOSE_BUTTON);
        }
    }

    public static void queryAllSubsPurchases(final String callbackGameObjectName, final String callbackMethodName) {
        SubscribeHelper.queryAllSubsPurchases(gameActivity, new Billing.IQueryListener() {
            @Override
            public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                // A null result counts as failure; Unity receives "1" on success and "0"
                // otherwise.
                if (purchasesResult != null && purchasesResult.isSuccess()) {
                    subPurchasesResult = purchasesResult;
                    Log.i(TAG, "purchasesResult Success");
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, QueryAllSubsPurchasesResultSuccess);
                } else {
                    Log.i(TAG, "purchasesResult Fail");
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, QueryAllSubsPurchasesResultFail);
                }
            }
        });
    }

    public static boolean didSubValid(String sku) {
        // Answers from the cached result, which only a successful queryAllSubsPurchases sets.
        return subPurchasesResult.isValid(sku);
    }

    public static void onBuyClick(final String callbackGameObjectName, final String callbackMethodName, int skuIndex) {
        Log.i(TAG, "onBuyClick");
        // skuIndex selects from the item list of the latest show callback, so it must lie within
        // that list.
        subCustomEvent.onBuyClick(gameActivity, subScene, (SubscribeData.SubscribeItem) subSubscribeData.getSubscribeItems().get(skuIndex), null, (SubscribeStatus subscribeStatus) -> {
            Log.i(TAG, "onBuyClick Result " + subscribeStatus.getStatusCode());
            String orderId = "null";
            if (subscribeStatus.getPurchase() != null)
                if (!TextUtils.isEmpty(subscribeStatus.getPurchase().getOrderId()))
                    orderId = subscribeStatus.getPurchase().getOrderId();
            // Reply is the status code and order id joined by a comma; the id reads "null" when
            // there is no purchase or its order id is empty.
            UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, subscribeStatus.getStatusCode().toString() + "," + orderId);
        });
    }

}
