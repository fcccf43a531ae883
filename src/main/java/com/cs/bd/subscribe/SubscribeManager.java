/*
 * Runs the in-app subscription flow and full-screen ad pages from one process-wide instance.
 * `init` stores client parameters, schedules two repeating alarms (A/B config requests and
 * purchase queries) and builds a `BillingManager`; `init` must run first, or any launch ends with
 * `SDK_NOT_INIT`. `launchSubscribe` then chains `getSubscribeAbConfig`, which picks asset-bundled
 * or stored online config and finds the entry for the scene, with `getSubscribeData`, which turns
 * that entry plus its splash resources into `SubscribeData`. The result goes to either a client
 * custom UI, wired to an `ICustomEvent` from `getCustomEvent`, or the SDK's own activity. The
 * static fields `mCfgType`, `isLoadingCfg`, `mSkuList` and `SkuTypeMap` are shared state read by
 * the statistics and purchase-query callbacks. The ad part preloads ad modules for configured
 * pages and shows them behind a transparent activity.
 */
package com.cs.bd.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.AbTestRequest;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.abtest.SubscribeAbTestRequest;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.abtest.SubscribeInfoUpload;
import com.cs.bd.subscribe.activity.EmptyActivity;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.ad.FullScreenAdHelper;
import com.cs.bd.subscribe.ad.IAdvertResultListener;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.billing.gp.v3.BillingSucceedInterface;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.ICustomEvent;
import com.cs.bd.subscribe.client.custom.ICustomUI;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.CustomeStyleScene;
import com.cs.bd.subscribe.client.param.ISubscribe;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.pay.Statistc59;
import com.cs.bd.subscribe.util.Logger;
import flow.frame.util.ResourcesFinder;
import com.cs.bd.subscribe.util.gp.GAId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribe control center
 */
public class SubscribeManager {

    /**
     * Set at the end of each `getSubscribeAbConfig` call from the current AbBean610 test id.
     * `getSubscribeData` marks data as local only when it equals "0". It is also sent with every
     * page, click and pay statistic, so it must be updated before those calls.
     */
    public static String mCfgType = "0"; //配置文件类型 "0"是本地配置文件， "1 - 无穷大"代表云控配置文件
    /**
     * While true, `getSubscribeAbConfig` always takes the asset-file branch, and the waiting loop
     * in the three-argument `launchSubscribe` keeps polling. This class only reads the flag.
     */
    public static boolean isLoadingCfg = true; //配置文件是否在加载中
    /**
     * Rebuilt from the chosen config's price list on every launch or sync-data request. The
     * billing listener's `onQueryPurchasesFinished` walks it to report each offered sku that has
     * no purchase.
     */
    public static List<String> mSkuList = new ArrayList<String>(); //当前订阅配置的SkuList，每次拉起订阅时重新生成
    /**
     * Maps sku id to "subs" or "inapp". It is cleared and refilled asynchronously by
     * `parseSkuTypeMap`, so readers between the clear and the billing answers see an empty map and
     * fall back to "0-" or "" codes.
     */
    static final HashMap<String, String> SkuTypeMap = new HashMap<String, String>();
    /**
     * Created once by `getInstance` and never replaced.
     */
    private static SubscribeManager sInstance;
    private final Context mContext;
    private final GAId mGAId;
    private final LocalConfig mLocalConfig;
    private final Product mProduct;
    /**
     * Volatile because `hadInit` is read from threads that do not hold the `init` lock, such as
     * the background waiting thread and the main-thread launch.
     */
    private volatile boolean mHadInited;
    private boolean mIsTestServer = false;
    /**
     * Handed to every `BillingManager` this class creates: the one in `initBillingManager` and the
     * per-click one in `onBuyClick`.
     */
    private String mGpBillingBse64PublicKey; //Play Console 开发者秘钥
    /**
     * Null until `initBillingManager` runs, either from `init` or from `parseSkuTypeMap` after
     * init. Each call of `initBillingManager` replaces it.
     */
    private BillingManager mBillingManager;
    /**
     * Written by `showSubscribeScene`. The anonymous `Scene` there reads this field rather than
     * itself, so a later call changes which scene an earlier, still-pending UI lookup passes on.
     */
    private Scene mScene;
    /**
     * Copied into every `SubscribeInfo` stored from a successful billing callback. It reflects the
     * most recent `init` call.
     */
    private String mUserId;

    /**
     * @param context must be not null.
     */
    private SubscribeManager(@NonNull Context context) {
        // Keeps the application context so the singleton does not hold on to an activity. The
        // passed context is used only when `getApplicationContext()` returns null.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mLocalConfig = new LocalConfig(mContext);
        this.mProduct = new Product(this.mContext);
        this.mGAId = new GAId(mContext);
    }

    /**
     * @return never null
     */
    public static SubscribeManager getInstance(Context context) {

        // Double-checked creation under the class lock. Only the context of the first call is
        // used; contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (SubscribeManager.class) {
                if (sInstance == null) {
                    sInstance = new SubscribeManager(context);
                }
            }
        }
        return sInstance;
    }

    public Product getProduct() {
        return mProduct;
    }

    public LocalConfig getLocalConfig() {
        return mLocalConfig;
    }

    public boolean hadInit() {
        return this.mHadInited;
    }

    public boolean isTestServer() {
        return this.mIsTestServer;
    }

    public String getGoogleAdvertisingId() {
        String id = mGAId.getAdvertisingId();
        // An unusable ID ("UnableRetrieved" or empty) falls back to the last ID stored in
        // `LocalConfig`. A good ID is stored first, so later failures can still return it.
        if ("UnableRetrieved".equals(id) || Logger.isEmpty(id)) {
            return mLocalConfig.getGoogleAdvertisingId();
        } else {
            this.mLocalConfig.setGoogleAdvertisingId(id);
            return id;
        }
    }

    public String getGpBillingBse64PublicKey() {
        return mGpBillingBse64PublicKey;
    }

    /**
     * try to start subscribe page
     */
    void launchSubscribe(Context context, SubscribeParams subscribeParams) {

        //判断当前开关状况是否需要展示订阅界面
        SAbBean610.AbBean610Cfg mAbBean610Cfg = getSubscribeAbConfig(context, subscribeParams, true);

        //获取服务端Sku数据
        if (mAbBean610Cfg == null) {
            return;
        } else {
            // The shared sku list is rebuilt from this scene's prices before the data is built, so
            // the periodic purchase query reports against the skus most recently offered.
            mSkuList.clear();
            for (SAbBean610.PriceBean mPriceBean : mAbBean610Cfg.getPriceList()) {
                mSkuList.add(mPriceBean.getSubscribeId());
            }
        }

        //创建订阅数据集
        SubscribeData subscribeData = getSubscribeData(context, mAbBean610Cfg, subscribeParams.supportServices, subscribeParams, true);

        // A null result has already been reported by `getSubscribeData` when items existed but
        // none fitted. Under LocalData the launch just ends. Otherwise the strategy is switched to
        // LocalData and the launch runs once more. The retry cannot loop, because the second pass
        // takes the LocalData branch.
        if (subscribeData == null) {
            if (subscribeParams.configStrategy == SubscribeParams.ConfigStrategy.LocalData) {
                return;
            } else {
                subscribeParams.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
                launchSubscribe(context, subscribeParams);
                return;
            }
        }

        // A non-zero custom style asks the scene for a client UI. If the scene returns null, the
        // code falls through to the SDK's own activity using `getShowStyle()`.
        if (mAbBean610Cfg.getCustomStyle() != 0) { //判断是否使用客户端自定义样式

            ICustomUI customUI = subscribeParams.scene.getCustomUI(mAbBean610Cfg.getCustomStyle());
            if (customUI != null) {
                Logger.i("Use Client Custom Style.");
                ICustomEvent customEvent = getCustomEvent(context, mAbBean610Cfg, subscribeData);
                customUI.show(subscribeData, customEvent);
                return;
            } else {
                Logger.i("Client not support Custom Style:" + mAbBean610Cfg.getCustomStyle() + ",show SDK Local Style.");
            }

        }

        //Show Sdk's Local Style
        try {
            // The official-style activity lives in a separate optional library. When its classes
            // are absent the call throws `NoClassDefFoundError`, which is turned into
            // `OFFICIAL_STYLE_UNAVAILABLE` for the listener.
            OfficialScribeStyleProxy.StartOfficialScribeActivity(context, subscribeData, subscribeParams, mAbBean610Cfg.getShowStyle(), mCfgType, getGpBillingBse64PublicKey(), mBillingManager);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.e("use Official-Style Subscribe need compile OfficialStyleLibrary.");
            subscribeParams.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.OFFICIAL_STYLE_UNAVAILABLE));
        }

    }

    /**
     * try to start subscribe page
     *
     * @param maxWaitingTimes defined maxWaitingTime for waiting to load AbCfg
     */
    public void launchSubscribe(final Context context, final SubscribeParams params, final long maxWaitingTimes) {
        // LocalData needs no downloaded config, so it launches at once on the caller's thread with
        // no waiting.
        if (params.configStrategy == SubscribeParams.ConfigStrategy.LocalData) {
            launchSubscribe(context, params);
        } else {
            // Other strategies poll on a worker thread until the online config is fresh or loading
            // has stopped, then hop back to the main thread.
            CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The budget drops by 500 ms per sleep. For 2000 it sleeps at most 4 times
                    // (2000→1500→1000→500→0). For 1200 it sleeps at 1200, 700 and 200, then stops
                    // at -300, waiting up to 1500 ms. Zero or a negative value skips the wait.
                    long currentMaxWaitingTime = maxWaitingTimes;

                    //检测当前配置文件加载状态
                    while (currentMaxWaitingTime > 0) {
                        try {
                            LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
                            int count = 0;

                            //Check SAbBean610 Config
                            SharedPreferences sharedPreferences = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", 0);
                            long last_request_timeStamp = sharedPreferences.getLong("SAbBean610_last_request_time", 0);
                            String lastParams = sharedPreferences.getString("SAbBean_data_prams", "");

                            //检查AbBean配置信息是否仍然有效（时间戳在规定范围内且Params未变化）
                            if (System.currentTimeMillis() - last_request_timeStamp <= 28200000 && lastParams.equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom())) {
                                count++;
                            }

                            //Check SplashResourses Config
                            long last_request_splash_timeStamp = sharedPreferences.getLong("SplashResourses_last_request_time", 0);
                            long last_request_splash_timeStamp_live = 28200000;

                            // The same freshness test as above, applied to the splash-resource
                            // config with its own timestamp and parameter keys.
                            if (System.currentTimeMillis() - last_request_splash_timeStamp <= last_request_splash_timeStamp_live && sharedPreferences.getString("SplashResourses_data_prams", "").equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom())) {
                                count++;
                            }
                            // Waiting ends when both configs are fresh or loading is over.
                            // Otherwise it sleeps 500 ms and re-reads the preferences, which other
                            // code updates.
                            if (count == 2 || !isLoadingCfg) { //两份配置均有效或加载已结束，则停止等待
                                currentMaxWaitingTime = 0;
                            } else {
                                Thread.sleep(500);
                                currentMaxWaitingTime -= 500;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //开始订阅流程
                    CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            launchSubscribe(context, params);
                        }
                    });

                }
            });

        }
    }

    /**
     * get SubscribeData for client custom UI
     */
    public SyncSubscribeData getSyncSubscribeData(final Context context, final SubscribeParams params) {

        //判断当前开关状况是否需要展示订阅界面
        SAbBean610.AbBean610Cfg mAbBean610Cfg = getSubscribeAbConfig(context, params, false);

        //获取服务端Sku数据
        if (mAbBean610Cfg == null) {
            // A null config means `getSubscribeAbConfig` already notified the listener, or
            // restarted the full `launchSubscribe` flow with LocalData. No page-show statistics
            // are sent here, because `reportShow` is false.
            return null;
        } else {
            mSkuList.clear();
            for (SAbBean610.PriceBean mPriceBean : mAbBean610Cfg.getPriceList()) {
                mSkuList.add(mPriceBean.getSubscribeId());
            }
        }

        //创建订阅数据集
        SubscribeData subscribeData = getSubscribeData(context, mAbBean610Cfg, params.supportServices, params, false);

        if (subscribeData == null) {
            return null;
        }

        // Data is returned only for a client custom style. A config whose custom style is 0 yields
        // null even though `SubscribeData` was built.
        if (mAbBean610Cfg.getCustomStyle() != 0) { //判断是否使用客户端自定义样式

            SyncSubscribeData mSyncSubscribeData = new SyncSubscribeData();
            mSyncSubscribeData.setCustomStyle(mAbBean610Cfg.getCustomStyle());
            mSyncSubscribeData.setSubscribeData(subscribeData);
            ICustomEvent customEvent = getCustomEvent(context, mAbBean610Cfg, subscribeData);
            mSyncSubscribeData.setICustomEvent(customEvent);
            return mSyncSubscribeData;

        } else {
            return null;
        }
    }

    /**
     * Synchronized so concurrent calls apply parameters one at a time. Every call updates the
     * stored parameters and sends the init statistic. Alarms, billing and the receiver are set up
     * only on the first call.
     */
    synchronized void init(ClientInfo clientParams) {
        final UtmSrcInfo utmSrc = clientParams.utmSrcInfo;
        this.mLocalConfig.setUtmSource(utmSrc);
        this.mLocalConfig.setInstallTimeStamp(clientParams.installTimeStamp);
        this.mLocalConfig.setIsUpgrade(clientParams.isUpgrade);
        this.mIsTestServer = clientParams.isTestServer;
        this.mGpBillingBse64PublicKey = clientParams.gpBillingBse64PublicKey;
        this.mUserId = clientParams.isUserId;

        //up subscribe init
        Statistics.upSdkInit(mContext);

        // A repeat call keeps the new parameters but leaves the existing alarms and
        // `BillingManager` in place. This includes the public key already passed to billing.
        if (hadInit()) {
            Logger.i(new String[]{"Sdk already init, ignore this time, but params will be updated! ", clientParams.toString()});
            return;
        }

        // Set before the setup below, so `hadInit()` is already true when `initBillingManager` or
        // a launch checks it.
        mHadInited = true;
        Logger.i(new String[]{"Sdk init... ", clientParams.toString()});

        //ab调度
        CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").cancelAarm(1);
        CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").alarmRepeat(1, 0L, 28800000L, true, new CustomAlarm.OnAlarmListener() {
            @Override
            public void onAlarm(int id) {
                Logger.i("onAlarm - Ab cache");
                // Each firing sends two independent requests: the subscription A/B test request
                // and the combined A/B request.
                SubscribeAbTestRequest subscribeAbTestRequest = new SubscribeAbTestRequest(mContext); //请求Ab测试
                subscribeAbTestRequest.startRequest();

                //ab复合
                AbTestRequest abTestRequest = new AbTestRequest(mContext);
                abTestRequest.startRequest();
            }
        });

        //BillingManager init
        initBillingManager(mContext, mGpBillingBse64PublicKey, null);

        //广播初始化
        NetWorkStateReceiver.getInstance(mContext);

        //定时查询订单（每8小时一次）
        CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").cancelAarm(2);
        // Alarm 2 first fires after 8 h, then every 8 h. `queryPurchases` answers through
        // `onQueryPurchasesFinished` in the listener built by `initBillingManager`.
        CustomAlarmManager.getInstance(mContext).getAlarm("SubscribeSdk").alarmRepeat(2, 28800000L, 28800000L, true, new CustomAlarm.OnAlarmListener() {
            @Override
            public void onAlarm(int id) {
                Logger.i("onAlarm - query order");
                mBillingManager.queryPurchases();
            }
        });

        Logger.i("Sdk init finish");
    }

    /**
     * Wires billing in four steps: a static pay-statistics hook, a new `BillingManager` with a
     * query-result listener, a static hook that stores and uploads successful purchases, and a
     * re-upload of every stored purchase. `runnable` runs only once the billing client reports
     * setup finished.
     */
    private void initBillingManager(final Context context, String gpBillingBse64PublicKey, final Runnable runnable) {
        //订阅统计接口初始化
        BillingManager.setStatistic59(new Statistics59Interface() {
            @Override
            public void uploadGpPayClick(Context context, String planId, String payMethod, String skuType) {
                Statistc59.uploadGpPayClick(context, planId, payMethod, skuType);
            }

            @Override
            public void uploadGpPaySuccess(Context context, String planId, String payMethod, String skuType) {
                Statistc59.uploadGpPaySuccess(context, planId, payMethod, skuType);
            }

            @Override
            public void uploadPayCheckSuccess(Context context, String planId, String payMethod, String skuType) {
                Statistc59.uploadPayCheckSuccess(context, planId, payMethod, skuType);
            }
        });
        // Replaces any earlier `mBillingManager`. The alarm-2 callback and `parseSkuTypeMap` read
        // the field, so they use the newest instance.
        mBillingManager = new BillingManager(context, gpBillingBse64PublicKey, new Billing.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.i("onBillingClientSetupFinished");
                // Running the pending work after setup means its sku queries go to a connected
                // client. `parseSkuTypeMap` relies on this when billing did not exist yet.
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onConsumeFinished(String token, StatusCode responseCode) {
                Logger.i("onConsumeFinished");
            }

            @Override
            public void onPurchasesUpdated(PurchasesResult result) {
                Logger.i("onPurchasesUpdated");
            }

            @Override
            public void onQueryPurchasesFinished(PurchasesResult result) {
                Logger.i("onQueryPurchasesFinished");

                //重要 上传查询订阅成功的订单信息
                if (result.getPurchasesList() != null) {
                    // Each returned purchase is reported as found ("1"). The second code is "1"
                    // when it auto-renews and "2" when it does not, together with sku, order id
                    // and cached type.
                    for (Purchase mPurchase : result.getPurchasesList()) {

                        String skuType = getSkuTypeByCache(mPurchase.getSku());
                        // An empty type means `SkuTypeMap` does not know this sku, for example
                        // before `parseSkuTypeMap` got its answers. Such purchases are left out of
                        // the report.
                        if(skuType.equals("")){
                            continue;
                        }

                        if (!mPurchase.isAutoRenewing()) {
                            Statistics.upOrderQuery(context, "1", "2", mPurchase.getSku(), mPurchase.getOrderId(), skuType);
                        } else {
                            Statistics.upOrderQuery(context, "1", "1", mPurchase.getSku(), mPurchase.getOrderId(), skuType);
                        }
                    }
                }

                //遍历当前全部可订阅Sku列表，判断是否有已经订阅成功的，用于统计用户结果

                for (String skuId : SubscribeManager.mSkuList) {

                    // Reports every sku in the shared list that has no matching purchase as ("2",
                    // "2"). Example: `mSkuList` [a, b] and purchases [a] report only b. An empty
                    // list reports nothing.
                    boolean subsThisSku = false;//当前Sku是否被用戶订阅
                    if(result.getPurchasesList() != null) {
                        for (Purchase mPurchase : result.getPurchasesList()) {

                            //获取skuId 对应的Purchase
                            if (skuId.equals(mPurchase.getSku())) {
                                subsThisSku = true;
                                break;
                            }
                        }
                    }
                    // This branch does not check the sku type, so an uncached sku is still
                    // reported, with an empty type.
                    if (!subsThisSku) {
                        Statistics.upOrderQuery(context, "2", "2", skuId, null, getSkuTypeByCache(skuId));
                    }
                }
            }
        });

        // A static hook, so every `BillingManager` in the process reports through it. Each
        // purchase is written to the database before it is uploaded. Rows still stored are sent
        // again by the loop at the end of the next `initBillingManager` call.
        BillingManager.setBillingSucceed(new BillingSucceedInterface() {

            @Override
            public void billingCallback(List<Purchase> purchasesList) {

                // A null or empty list does nothing.
                if (purchasesList != null && purchasesList.size() > 0) {
                    Logger.i("BillingSucceed billingCallback purchasesList size:"+purchasesList.size());
                    for (Purchase purchase : purchasesList) {
                        SubscribeInfo info = new SubscribeInfo();
                        info.setOrderId(purchase.getOrderId());
                        info.setPackageName(purchase.getPackageName());
                        info.setToken(purchase.getPurchaseToken());
                        info.setProductId(purchase.getSku());
                        info.setUserId(mUserId);
                        //1 存储
                        SubscribeDaoManager.getInstance(context).insert(info);
                        //2 上传
                        new SubscribeInfoUpload(mContext).startSubscribeInfoUpload(info);

                        Logger.i("BillingSucceed startSubscribeInfoUpload purchase infos:"+purchase.toString());
                    }
                }
            }
        });

        // Every stored purchase row is uploaded again each time billing is initialised, in
        // database order.
        List<SubscribeInfo> list = SubscribeDaoManager.getInstance(context).queryAll();
        Logger.i("SubscribeDaoManager queryAll list size:"+list.size());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                //1 上传未成功的数据
                new SubscribeInfoUpload(mContext).startSubscribeInfoUpload(list.get(i));
                Logger.i("SubscribeDaoManager queryAll list item id:"+list.get(i).getId());
            }
        }
    }

    /**
     * @param context    当前上下文
     * @param params     当前订阅参数
     * @param reportShow 是否上传展示事件
     * @return <pre>null when see desc below:
     * 1 current sceneId can't find any SplashResources.
     * 2 current sceneId can't find any subscription configuration.
     * 3 local subscription switch is close.</pre>
     */
    private SAbBean610.AbBean610Cfg getSubscribeAbConfig(Context context, SubscribeParams params, boolean reportShow) {
        //参数异常判断
        if (params == null || params.iSubscribe == null) {
            // Without a listener there is nowhere to send a status, so this case alone returns
            // null silently.
            Logger.e("SubscribeParams & iSubscribe needs to be settings");
            return null;
        }

        //SDK未初始化
        if (!hadInit()) {
            Logger.i("Sdk not init, please init first!");
            // Checked before the scene and config work, so an uninitialised SDK never loads
            // assets.
            params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SDK_NOT_INIT));
            return null;
        }

        //没有配置scene
        if (params.scene == null) {
            // A missing scene is reported as an invalid parameter before any config is read.
            params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.INVALID_PARAM));
            return null;
        }
        Logger.e("SubscribeParams Scene -> " + params.scene.getId());

        // Buy channel and user-from from this config make up the "channel&userFrom" key compared
        // with the stored request parameters below.
        LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();

        //判断本地AbBean610配置文件是否需要更新
        SharedPreferences sharedPreferences1 = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg", 0);
        long last_request_timeStamp = sharedPreferences1.getLong("SAbBean610_last_request_time", 0);
        String lastParams = sharedPreferences1.getString("SAbBean_data_prams", "");
        // Stale when the last AbBean610 request is more than 28,200,000 ms old. A missing
        // timestamp defaults to 0, so a first run always counts as stale.
        boolean isOldCfg1 = !(System.currentTimeMillis() - last_request_timeStamp <= 28200000);//配置时间是否有效
        // True when the stored request parameters differ from the current channel pair, meaning
        // the online config was fetched for another attribution.
        boolean isLocalParamsChange = !(lastParams.equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom()));

        //判断本地SplashResources配置文件是否需要更新
        long last_request_splash_timeStamp = sharedPreferences1.getLong("SplashResourses_last_request_time", 0);
        long last_request_splash_timeStamp_live = 28200000;
        String lastParams_splash = sharedPreferences1.getString("SplashResourses_data_prams", "");
        boolean isOldCfg2 = !(System.currentTimeMillis() - last_request_splash_timeStamp <= last_request_splash_timeStamp_live);//配置时间是否有效
        boolean isLocalParamsChange_splash = !(lastParams_splash.equals(localConfig.getUtmSource().getBuyChannel() + "&" + localConfig.getUtmSource().getUserFrom()));

        Logger.e("SubscribeParams configStrategy -> " + params.configStrategy);
        // Asset files are used when any of these holds: LocalData was requested, loading is still
        // running, the stored online AbBean610 is empty or has test id 0 while stale or
        // mismatched, or the splash config is stale or mismatched. Example: both configs fresh and
        // matching, but `isLoadingCfg` still true, picks assets.
        if (params.configStrategy == SubscribeParams.ConfigStrategy.LocalData || isLoadingCfg || ((SAbBean610.getInstance(context).getCfgs().size() == 0 || SAbBean610.getInstance(context).getAbTestId() == 0) && (isOldCfg1 || isLocalParamsChange)) || isOldCfg2 || isLocalParamsChange_splash) {

            //储存当前的配置文件名称
            Logger.i("use local configs.");
            // Default AbBean610 asset, used unless the client names another asset that can be
            // opened.
            String abTestResFileName = "SubscribeAb.json";//默认配置文件
            StringBuilder currentCfgFileName = new StringBuilder(); //当前配置文件名称
            try {

                //检查是否有传输来abTest的本地配置文件名称
                String tempName = abTestResFileName;
                // The client-supplied name is probed by opening it. A missing asset logs an error
                // and keeps the default name.
                if (params.abTestLocalFileName != null && !params.abTestLocalFileName.isEmpty()) {
                    try {
                        mContext.getAssets().open(params.abTestLocalFileName);
                        abTestResFileName = params.abTestLocalFileName;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.e("Can't found local AbTestConfigs's file -> " + params.abTestLocalFileName);
                        abTestResFileName = tempName;
                    }
                }
                Logger.i("abTestResFileName -> " + abTestResFileName);
                currentCfgFileName.append(abTestResFileName);

                // Reads the whole asset into a buffer sized by `available()` and decodes it as
                // UTF-8. The same is done for the splash file below.
                InputStream mInputStream = mContext.getAssets().open(abTestResFileName);
                byte[] buffer = new byte[mInputStream.available()];
                mInputStream.read(buffer);
                String abTestResData = new String(buffer, "utf8");

                //检查是否有传输来SplashResources的本地配置文件名称
                String splashResFileName = new ResourcesFinder(mContext).getString("splash_resources_name");
                tempName = splashResFileName;
                // Same probing rule for the splash asset. The default name comes from the string
                // resource `splash_resources_name`.
                if (params.splashResourcesLocalFileName != null && !params.splashResourcesLocalFileName.isEmpty()) {
                    try {
                        mContext.getAssets().open(params.splashResourcesLocalFileName);
                        splashResFileName = params.splashResourcesLocalFileName;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.e("Can't found local SplashResourcesLocal's file -> " + params.splashResourcesLocalFileName);
                        splashResFileName = tempName;
                    }
                }
                Logger.i("splashResFileName -> " + splashResFileName);
                currentCfgFileName.append("& " + splashResFileName);

                InputStream mInputStream2 = mContext.getAssets().open(splashResFileName);
                byte[] buffer2 = new byte[mInputStream2.available()];
                mInputStream2.read(buffer2);
                String splashResData = new String(buffer2, "utf8");

                //使用Assets文件夹中的默认的AbBean610配置文件
                SAbBean610.updateSAbBean610(mContext, new JSONObject(abTestResData), true);

                //使用Assets文件夹中的默认的SplashResources配置文件
                SplashResourses.updateSplasjResourses(mContext, new JSONObject(splashResData), true);
            } catch (IOException e) {
                // Any missing file lands here with the names tried so far. Config already held in
                // memory stays in use.
                e.printStackTrace();
                Logger.e("Can't found local configs's file -> " + currentCfgFileName.toString());
            } catch (JSONException e) {
                // A parse error in the splash file is thrown only after the AbBean610 asset has
                // been applied, so the two stores can then come from different sources.
                e.printStackTrace();
            }
        } else {
            Logger.i("use online configs.");
            // Reloads both singletons from the stored online data instead of the bundled assets.
            SAbBean610.refreshInstance(context); //AbBean610更新
            SplashResourses.refreshInstance(context);//SplashResource更新
        }
        // Recorded after either branch. By the field's convention "0" marks the local config; any
        // other value is the online test id.
        mCfgType = String.valueOf(SAbBean610.getInstance(mContext).getAbTestId());

        // Only the first config whose appear-scene equals the scene id is used; later matches are
        // ignored.
        SAbBean610.AbBean610Cfg mAbBean610Cfg = getCfgByScene(context, params.scene.getId());
        if (mAbBean610Cfg == null) {
            //没有在AbBean610中查询到符合条件的配置

            //如果没有查询到符合条件且配置策略为"OnlineDataAndLocalData", 则使用本地配置
            if (params.configStrategy == SubscribeParams.ConfigStrategy.OnlineDataAndLocalData && !mCfgType.equals("0")) {
                params.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
                launchSubscribe(context, params);
                return null;
            } else { //按原流程回调 错误码
                Logger.e("Custom Scene illegal.");
                // The page-show label is the scene id, plus "_param" when a param exists. Example:
                // id 12 with param "home" gives "12_home". "3" is the code for this failure.
                params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.CUSTOM_SENCE_CONFIG_NOT_FOUND));
                if (reportShow) {
                    Statistics.upSubPageShow(context, "3", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "", mCfgType, "");
                }
                return null;
            }
        }

        // A closed switch reports code "2". The style label is "2.<customStyle>" for client styles
        // and "1.<showStyle>" otherwise, e.g. custom style 3 gives "2.3".
        if (!mAbBean610Cfg.isSubscribeSwitch()) {
            //开关关闭
            Logger.e("Subscribe Switch is close.");
            params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SUBSCRIBE_SWITCH_IS_COLOSE));

            //要统计 打点  订阅开关关闭
            if (mAbBean610Cfg.getCustomStyle() != 0) {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "2", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType, "");
                }
            } else {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "2", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "1." + mAbBean610Cfg.getShowStyle(), mCfgType, "");
                }
            }
            return null;
        }

        //获取splashResources表，判断是否能获取订阅价格相关数据
        HashMap<String, SplashResourses.SplashBean> splashBeanHashMap = SplashResourses.getInstance(context).getSplashBeans();
        //第一个可用的价格资源
        SplashResourses.SplashBean mSplashBean = null;

        // Requires at least one price in the config to have a splash resource. When none does, the
        // flow switches to LocalData and relaunches, and the callback comes from the relaunch.
        // When LocalData is already in use, SUBSCRIBE_DATA_IS_NULL is reported instead.
        for (SAbBean610.PriceBean mPriceBean : mAbBean610Cfg.getPriceList()) {

            // Splash beans are keyed by the price module number as a string, e.g. module 11 is
            // looked up as "11".
            mSplashBean = splashBeanHashMap.get(String.valueOf(mPriceBean.getPriceModule()));

            if (mSplashBean != null) {
                break;
            }
        }

        if (mSplashBean == null) {//当前配置没有找到对应的SplashResource数据，改用本地配置
            Logger.e("this Scene can't find any SplashResources");
            if (params.configStrategy == SubscribeParams.ConfigStrategy.LocalData) {
                params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SUBSCRIBE_DATA_IS_NULL));
                return null;
            }
            params.configStrategy = SubscribeParams.ConfigStrategy.LocalData;
            launchSubscribe(context, params);
            return null;
        }

        return mAbBean610Cfg;
    }

    /**
     * @param context    当前上下文
     * @param mAbBean610Cfg   一条有效的AbBean610配置数据
     * @param reportShow 是否上传展示事件
     * @return <pre>null when see desc below:
     * 1 can't create SubscribeData
     *
     * </pre>
     */
    private SubscribeData getSubscribeData(Context context, SAbBean610.AbBean610Cfg mAbBean610Cfg, int[] supportServices, SubscribeParams params, boolean reportShow) {

        // Stays null when there is no splash singleton or the price list is empty, which leads to
        // `SUBSCRIBE_DATA_IS_NULL` and page-show code "4" below.
        SubscribeData subscribeData = null;

        if (SplashResourses.getInstance(context) != null && mAbBean610Cfg.getPriceList().size() > 0) {

            List<SAbBean610.PriceBean> mPriceBeans = mAbBean610Cfg.getPriceList();
            if (SplashResourses.getInstance(context) == null) {
                return null;
            }
            HashMap<String, SplashResourses.SplashBean> splashBeanHashMap = SplashResourses.getInstance(context).getSplashBeans();

            subscribeData = new SubscribeData();
            // Marks data as local when `mCfgType` is "0", the value set by `getSubscribeAbConfig`
            // for the bundled config.
            subscribeData.setLocalData(this.mCfgType.equals("0"));
            subscribeData.setCloseButtonPosition(mAbBean610Cfg.getCloseButtonPosition());
            subscribeData.setDefaultSelectPrice(mAbBean610Cfg.getDefaultPrice());
            subscribeData.setDefaultButtonEffect(mAbBean610Cfg.getDefaultButtonEffect());

            subscribeData.setIfHijackHomeKey(mAbBean610Cfg.isIfHijackHomeKey());
            subscribeData.setIfHijackReturnKey(mAbBean610Cfg.isIfHijackReturnKey());
            subscribeData.setHijackReturnKey(mAbBean610Cfg.getHijackReturnKey());

            subscribeData.setUserProperty(mAbBean610Cfg.getUserProperty());


            // This and the two null returns below exit before the reporting block, so neither a
            // listener callback nor a statistic is sent for them.
            if (splashBeanHashMap == null) {
                return null;
            }
            SplashResourses.SplashBean mSplashBean = null;

            // A non-zero default price picks header texts from that price's module. Example:
            // default 2 with prices {id 1, module 10} and {id 2, module 11} uses splash bean "11".
            // If that bean is missing, the fallback below runs.
            if (mAbBean610Cfg.getDefaultPrice() != 0) {
                //使用defaultPrice字段
                for (SAbBean610.PriceBean priceBean : mPriceBeans) {
                    if (priceBean.getPriceId() == mAbBean610Cfg.getDefaultPrice()) {
                        mSplashBean = splashBeanHashMap.get(String.valueOf(priceBean.getPriceModule()));
                        break;
                    }
                }
                Logger.i("can find default Price Res");
            }

            // Fallback: the first price, in list order, whose module has a splash bean.
            if (mSplashBean == null) {
                //使用现有SplashBean集合中的第一个有效SplashBean
                for (SAbBean610.PriceBean priceBean : mPriceBeans) {
                    mSplashBean = splashBeanHashMap.get(String.valueOf(priceBean.getPriceModule()));
                    if (mSplashBean != null) {
                        break;
                    }
                }
            }

            // No price has a splash bean, so no header texts are available.
            if (mSplashBean == null) {
                return null;
            }

            // Config text marks line breaks with "<br>"; they become newline characters for the
            // UI.
            subscribeData.setTitle(mSplashBean.getName().replaceAll("<br>", "\n"));
            subscribeData.setSubTitle(mSplashBean.getTitle().replaceAll("<br>", "\n"));
            subscribeData.setBanner(mSplashBean.getBanner());
            // A description equal to the literal string "null" is shown as empty.
            subscribeData.setDescription(mSplashBean.getDescription().equals("null") ? "" : mSplashBean.getDescription().replaceAll("<br>", "\n"));
            subscribeData.setButtonConfirmText(mSplashBean.getButton_name());
            subscribeData.setMoreText(mSplashBean.getMore_name().replaceAll("<br>", "\n"));
            subscribeData.setVideoUrl(mSplashBean.getVideoUrl());
            subscribeData.setCustomParams(mSplashBean.getCustomParams());

            // The local file path is set only when the video has already been downloaded to the
            // path `DownloadManager` derives from its URL. Otherwise the UI gets only the URL.
            if (!mSplashBean.getVideoUrl().isEmpty() && !mSplashBean.getVideoUrl().equals("null")) {
                //检测视频文件是否存在
                String filePath = DownloadManager.getSaveFilePath(context, mSplashBean.getVideoUrl());
                if (FileUtil.isFileExist(filePath)) {
                    subscribeData.setVideoFilePath(filePath);
                }
            }


            //创建订阅SubscribeItem数据集（子订阅数据）
            List<SubscribeData.SubscribeItem> list = new ArrayList<>();
            // One item per price whose module has a splash bean; prices without one are skipped.
            // Item texts come from the price's own bean, not the header bean.
            for (SAbBean610.PriceBean priceBean : mPriceBeans) {
                SplashResourses.SplashBean priceSplash = splashBeanHashMap.get(String.valueOf(priceBean.getPriceModule()));
                if (priceSplash == null) {
                    continue;
                }
                SubscribeData.SubscribeItem mSubscribeItem = new SubscribeData.SubscribeItem();
                mSubscribeItem.setItemTitle(priceSplash.getIcon_name());
                mSubscribeItem.setItemSubTitle(priceSplash.getIcon_desc());
                mSubscribeItem.setLabel(priceBean.getLabel());
                mSubscribeItem.setSubscribeId(priceBean.getSubscribeId());
                mSubscribeItem.setPriceId(priceBean.getPriceId());
                mSubscribeItem.setServiceType(priceBean.getServiceType());

                // A null `supportServices` accepts every item. An array keeps only items whose
                // service type appears in it, so an empty array removes all items.
                if (supportServices == null) {
                    list.add(mSubscribeItem);
                } else {
                    for (int supportService : supportServices) {
                        if (mSubscribeItem.getServiceType() == supportService) {
                            list.add(mSubscribeItem);
                        }
                    }
                }
            }
            subscribeData.setSubscribeItems(list);
        }

        // Only reached when no data object was built. Result code "4" is sent with the same style
        // label rule as the switch-off case.
        if (subscribeData == null) {
            Logger.e("Subscribe Data is null.");
            params.iSubscribe.onSubscribeFinish(new SubscribeStatus(StatusCode.SUBSCRIBE_DATA_IS_NULL));

            if (mAbBean610Cfg.getCustomStyle() != 0) {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "4", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType, "");
                }
            } else {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "4", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "1." + mAbBean610Cfg.getShowStyle(), mCfgType, "");
                }
            }

            return null;
        }


        // Every item was filtered out. Code "5" is reported, but the listener is not called here;
        // `launchSubscribe` then retries with LocalData or returns.
        if (subscribeData.getSubscribeItems().size() == 0) {
            Logger.e("not have support subscribe item.");
            if (mAbBean610Cfg.getCustomStyle() != 0) {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "5", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType, "");
                }
            } else {
                if (reportShow) {
                    Statistics.upSubPageShow(context, "5", String.valueOf(params.scene.getId()) +
                            (params.scene.getParam() != null ? ("_" + params.scene.getParam()) : ""), "1." + mAbBean610Cfg.getShowStyle(), mCfgType, "");
                }
            }
            return null;
        }

        return subscribeData;
    }

    /**
     * 根据sceneId 查询是否有对应的配置信息
     *
     * @param context
     * @param sceneId
     * @return 只返回第一个遇到的配置
     */
    private SAbBean610.AbBean610Cfg getCfgByScene(Context context, int sceneId) {

        // Linear scan of all stored configs. Returns null when no config has this appear-scene.
        SAbBean610.AbBean610Cfg selectAbBean610Cfg = null;
        for (SAbBean610.AbBean610Cfg mAbBean610Cfg : SAbBean610.getInstance(context).getCfgs()) {
            if (sceneId == mAbBean610Cfg.getAppearScene()) {
                selectAbBean610Cfg = mAbBean610Cfg;
                break;
            }
        }

        return selectAbBean610Cfg;
    }

    /**
     * 查询各skuId的商品类型（subs或inapp）并缓存到SkuTypeMap
     *
     * @param skuList
     */
    public void parseSkuTypeMap(final List<String> skuList) {
        // The map is emptied at once, while the refill arrives later through two async answers,
        // one for "subs" and one for "inapp".
        SkuTypeMap.clear();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only skus the subscription query returns are tagged "subs". A failed query
                // leaves them untagged and logs the code.
                mBillingManager.querySkuDetailsAsync("subs", skuList, new Billing.SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode != StatusCode.OK) {
                            Logger.e("Unsuccessful query for type: subs. Error code: " + responseCode);
                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                SkuDetails skuDetails = skuDetailsList.get(i);
                                SkuTypeMap.put(skuDetails.getSku(), "subs");

                            }
                        }
                    }
                });

                // Same for one-time products, tagged "inapp". Skus neither query returns stay out
                // of the map and later read as unknown.
                mBillingManager.querySkuDetailsAsync("inapp", skuList, new Billing.SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode != StatusCode.OK) {
                            Logger.e("Unsuccessful query for type: inapp. Error code: " + responseCode);
                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                SkuDetails skuDetails = skuDetailsList.get(i);
                                SkuTypeMap.put(skuDetails.getSku(), "inapp");
                            }
                        }
                    }
                });

            }
        };
        // Queries run at once when billing exists. Before `init` there is no billing and nothing
        // happens, so the map stays empty. After `init`, billing is created first and the queries
        // run on setup finished.
        if (mBillingManager != null) {
            runnable.run();
        } else {
            if (hadInit()) {
                initBillingManager(mContext, mGpBillingBse64PublicKey, runnable);
            }
        }
    }

    /**
     * 收集所有配置中的skuId，并据此更新SkuTypeMap
     */
    public void upDataSkuTypeMap() {
        // Collects distinct sku ids from every config in first-seen order, so each is queried
        // once.
        List<String> tempList = new ArrayList<String>();

        //遍历出所有出现的skuId,不重名记录到临时集合中
        for (SAbBean610.AbBean610Cfg cfg : SAbBean610.getInstance(mContext).getCfgs()) {
            for (SAbBean610.PriceBean priceBean : cfg.getPriceList()) {
                // `contains` on a list keeps the first occurrence. Example: configs with [a, b]
                // and [b, c] give [a, b, c].
                if (!tempList.contains(priceBean.getSubscribeId())) {
                    tempList.add(priceBean.getSubscribeId());
                }
            }
        }

        //临时集合不为空,则调用
        if (tempList.size() > 0) {
            Logger.i("parseSkuTypeMap: " + tempList.toString());
            parseSkuTypeMap(tempList);
        }
    }

    /**
     * 获取对应订阅批处理消息
     *
     * @param mSubscribeData
     * @return 格式为:{"1-productId"订阅,"2-productId"商品,"#单元分割符",“0-”类型未知}，全部为空时返回"-1"
     */
    public String getSkuMsg(SubscribeData mSubscribeData) {

        // With no cached types, every item gets the unknown prefix. Example: items [a, b] give
        // "0-a#0-b".
        if (SkuTypeMap == null || SkuTypeMap.isEmpty()) {

            List<String> listItems = new ArrayList<String>();
            for (SubscribeData.SubscribeItem mSubscribeItem : mSubscribeData.getSubscribeItems()) {
                listItems.add(mSubscribeItem.getSubscribeId());
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listItems.size(); i++) {
                String skuId = listItems.get(i);
                builder.append("0-");
                builder.append(skuId);
                if (i != listItems.size() - 1) {
                    builder.append("#");
                }
            }
            // Removing the separators leaves an empty string only when there were no items (or
            // only empty ids); that case yields "-1".
            if (builder.toString().replaceAll("#", "").equals("")) {
                return "-1";
            } else {
                return builder.toString();
            }
        } else {
            List<String> listItems = new ArrayList<String>();
            for (SubscribeData.SubscribeItem mSubscribeItem : mSubscribeData.getSubscribeItems()) {
                listItems.add(mSubscribeItem.getSubscribeId());
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listItems.size(); i++) {
                String skuId = listItems.get(i);
                // Known skus get "1-" (subs) or "2-" (inapp). Unknown ones add nothing, but the
                // separator is still written. Example: map {a: subs}, items [a, b, c] gives
                // "1-a##". If none are known, the result is "-1".
                if (SkuTypeMap.containsKey(skuId)) {
                    String skuType =  SkuTypeMap.get(skuId);
                    if ("subs".equals(skuType)) {
                        builder.append("1-");
                        builder.append(skuId);
                    } else if ("inapp".equals(skuType)) {
                        builder.append("2-");
                        builder.append(skuId);
                    }
                }

                if (i != listItems.size() - 1) {
                    builder.append("#");
                }
            }

            if (builder.toString().replaceAll("#", "").equals("")) {
                return "-1";
            } else {
                return builder.toString();
            }
        }
    }

    /**
     * 获取Sku商品类型缓存
     *
     * @param skuId
     * @return "1"订阅，"2"商品，未知时为""
     */
    public String getSkuTypeByCache(String skuId) {

        // Maps the cached "subs" to "1" and "inapp" to "2". An unknown sku, an empty map or any
        // other stored value gives "".
        Logger.e("getSkuTypeByCache ->" + skuId + " : " + SkuTypeMap.toString());
        String skuType =  "";
        if( SkuTypeMap != null  && !SkuTypeMap.isEmpty() && SkuTypeMap.containsKey(skuId)) {
            String arg = SkuTypeMap.get(skuId);
            if ("subs".equals(arg)) {
                skuType =  "1";
            } else if ("inapp".equals(arg)) {
                skuType =  "2";
            }
        }
        return  skuType;
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * @param context
     * @param mAbBean610Cfg
     * @param mSubscribeData
     * @return
     */
    private ICustomEvent getCustomEvent(final Context context, final SAbBean610.AbBean610Cfg mAbBean610Cfg, final SubscribeData mSubscribeData) {

        // A one-element array so the callbacks inside `onBuyClick` can reach the `BillingManager`
        // created after the listener that refers to it.
        final BillingManager[] billingManager = {null};
        //ICustomEvent事件回调接口
        ICustomEvent mICustomEvent = new ICustomEvent() {

            @Override
            public void onShow(Scene scene) {
                Logger.i("ICustomEvent#onShow");

                // Show code "1" with the client style label and the sku message, e.g. "1-a#2-b",
                // built from `SkuTypeMap` at this moment.
                Statistics.upSubPageShow(context, "1", String.valueOf(scene.getId()) +
                        ((scene.getParam() == null) ? "" : ("_" + scene.getParam())), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType,
                        getSkuMsg(mSubscribeData));

            }

            @Override
            public void onBuyClick(final Activity activity, final Scene scene, final SubscribeData.SubscribeItem bean, final String productId, final ISubscribe subscribeManager) {
                Logger.i("ICustomEvent#onBuyClick");
                // Per-click flag so only the first of the success, re-query or failure paths calls
                // `onSubscribeFinish` for this purchase.
                final boolean[] isSubscribeFinish = {false};

                Billing.BillingUpdatesListener mBillingUpdatesListener = new Billing.BillingUpdatesListener() {
                    @Override
                    public void onBillingClientSetupFinished() {
                        Logger.i("onBillingClientSetupFinished");
                        List<String> list = new ArrayList<String>();
                        list.add(bean.getSubscribeId());
                        // Runs when the per-click billing client is ready. It asks the shared
                        // `mBillingManager` for the item's sku under both types. The answer that
                        // contains the sku stores its type, sends click statistics with "1-" or
                        // "2-", and starts the purchase on the per-click client.
                        mBillingManager.querySkuDetailsAsync("subs", list, new Billing.SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode != StatusCode.OK) {
                                    Logger.e("Unsuccessful query for type: subs. Error code: " + responseCode);
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        SkuDetails skuDetails = skuDetailsList.get(i);
                                        if (skuDetails.getSku().equals(bean.getSubscribeId())) {
                                            bean.setSkuType("subs");
                                            Statistc59.uploadGpPayClick(mContext, bean.getSubscribeId(), null, "subs");
                                            //上报购买统计结果

                                            Statistics.upBtClick(mContext, String.valueOf(bean.getPriceId()), String.valueOf(scene.getId()) +
                                                    ((scene.getParam() == null) ? "" : ("_" + scene.getParam())), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType, ("1-" + skuDetails.getSku()));
                                            // Purchase flow on the per-click client bound to the
                                            // clicked activity, with sku, the client's product id
                                            // and the type.
                                            billingManager[0].initiatePurchaseFlow(skuDetails.getSku(), productId, "subs");
                                        }
                                    }
                                }
                            }
                        });

                        mBillingManager.querySkuDetailsAsync("inapp", list, new Billing.SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode != StatusCode.OK) {
                                    Logger.e("Unsuccessful query for type: inapp. Error code: " + responseCode);
                                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        SkuDetails skuDetails = skuDetailsList.get(i);
                                        if (skuDetails.getSku().equals(bean.getSubscribeId())) {
                                            bean.setSkuType("inapp");
                                            Statistc59.uploadGpPayClick(mContext, bean.getSubscribeId(), null, "inapp");
                                            //上报购买统计结果

                                            Statistics.upBtClick(mContext, String.valueOf(bean.getPriceId()), String.valueOf(scene.getId()) +
                                                    ((scene.getParam() == null) ? "" : ("_" + scene.getParam())), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType, ("2-" + skuDetails.getSku()));
                                            billingManager[0].initiatePurchaseFlow(skuDetails.getSku(), productId, "inapp");
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onConsumeFinished(String token, StatusCode responseCode) {
                        Logger.i("onConsumeFinished");
                    }

                    @Override
                    public void onPurchasesUpdated(PurchasesResult result) {
                        Logger.i("onPurchasesUpdated");

                        // The status carries the billing response code whether the purchase
                        // succeeded or failed.
                        final SubscribeStatus subscribeStatus = new SubscribeStatus(result.getResponseCode());

                        //重要 判断是否订阅成功
                        if (result.getResponseCode().equals(StatusCode.OK)) {
                            // An OK response counts as success only if its purchase list contains
                            // the clicked sku.
                            boolean isSubscribed = false;
                            Purchase mPurchase = null;

                            if (result.getPurchasesList() != null) {
                                for (Purchase tempPurchase : result.getPurchasesList()) {

                                    if (bean.getSubscribeId().equals(tempPurchase.getSku())) {
                                        isSubscribed = true;
                                        mPurchase = tempPurchase;
                                        subscribeStatus.setPurchase(mPurchase);

                                        //重要 上报订阅成功统计结果
                                        Statistc59.uploadGpPaySuccess(mContext, tempPurchase.getSku(),
                                                tempPurchase.getOrderId(), bean.getSkuType());

                                        Statistics.upPayState(mContext, "1", bean.getSubscribeId(), bean.getSkuType(),
                                                String.valueOf(result.getResponseCode().codeValue),
                                                String.valueOf(scene.getId()) + ((scene.getParam() != null) ? ("_" + scene.getParam()) : ""),
                                                "2." + mAbBean610Cfg.getCustomStyle(), tempPurchase.getOrderId(), mCfgType);

                                        break;
                                    }

                                }
                            }

                            // Success is reported once, with the matched purchase attached to the
                            // status.
                            if (isSubscribed) {
                                if (!isSubscribeFinish[0]) {
                                    subscribeManager.onSubscribeFinish(subscribeStatus);
                                    isSubscribeFinish[0] = true;
                                }
                            } else {
                                //query again
                                SubscribeHelper.queryAllSubsPurchases(context, new Billing.IQueryListener() {
                                    @Override
                                    public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {

                                        // The update lacked the sku, so all subscription purchases
                                        // are queried again. The listener is called either way; if
                                        // the sku is still missing, the status keeps the OK code
                                        // without a purchase.
                                        Purchase mPurchase = null;
                                        if (purchasesResult.getPurchasesList() != null) {
                                            for (Purchase tempPurchase : purchasesResult.getPurchasesList()) {

                                                if (bean.getSubscribeId().equals(tempPurchase.getSku())) {
                                                    mPurchase = tempPurchase;
                                                    subscribeStatus.setPurchase(mPurchase);

                                                    //重要 上报订阅成功统计结果
                                                    Statistc59.uploadGpPaySuccess(mContext, tempPurchase.getSku(),
                                                            tempPurchase.getOrderId(), bean.getSkuType());

                                                    Statistics.upPayState(mContext, "1", bean.getSubscribeId(), bean.getSkuType(),
                                                            String.valueOf(purchasesResult.getResponseCode().codeValue),
                                                            String.valueOf(scene.getId()) + ((scene.getParam() != null) ? ("_" + scene.getParam()) : ""),
                                                            "2." + mAbBean610Cfg.getCustomStyle(), tempPurchase.getOrderId(), mCfgType);

                                                    break;
                                                }
                                            }
                                        }
                                        // The same once-only guard also covers this asynchronous
                                        // re-query path.
                                        if (!isSubscribeFinish[0]) {
                                            subscribeManager.onSubscribeFinish(subscribeStatus);
                                            isSubscribeFinish[0] = true;
                                        }
                                    }
                                });
                            }
                        } else {
                            //上报订阅未成功统计结果
                            Statistics.upPayState(mContext, "2", bean.getSubscribeId(), bean.getSkuType(),
                                    String.valueOf(result.getResponseCode().codeValue),
                                    String.valueOf(scene.getId()) + ((scene.getParam() != null) ? ("_" + scene.getParam()) : ""),
                                    "2." + mAbBean610Cfg.getCustomStyle(), "", mCfgType);

                            // A non-OK code, such as a user cancel, is reported as pay state "2"
                            // with an empty order id before the listener gets that code.
                            if (!isSubscribeFinish[0]) {
                                subscribeManager.onSubscribeFinish(subscribeStatus);
                                isSubscribeFinish[0] = true;

                            }

                        }
                    }

                    @Override
                    public void onQueryPurchasesFinished(PurchasesResult result) {
                        Logger.i("onBuyClick -> onQueryPurchasesFinished");
                        // Only `BILLING_UNAVAILABLE` from a query reaches the listener here, and
                        // without the once-only flag. Other codes are only logged.
                        if (result.getResponseCode() == StatusCode.BILLING_UNAVAILABLE) {
                            //查询失败
                            SubscribeStatus subscribeStatus = new SubscribeStatus(result.getResponseCode());
                            subscribeManager.onSubscribeFinish(subscribeStatus);
                        }
                    }
                };

                // A new `BillingManager` per click, bound to the activity. Its setup-finished
                // callback starts the sku lookup above.
                billingManager[0] = new BillingManager(activity, mGpBillingBse64PublicKey, mBillingUpdatesListener);
            }

            @Override
            public void onExit(Scene scene, ExitStatus status) {
                Logger.i("ICustomEvent#onExit" + status.toString());
                String exitType = null;
                // Close-button exits report the configured button position, back "5" and home "6".
                // Any other status leaves the type null.
                switch (status) {
                    case CLOSE_BUTTON:
                        exitType = String.valueOf(mSubscribeData.getCloseButtonPosition());
                        break;
                    case BACK_BUTON:
                        exitType = "5";
                        break;
                    case HOME_BUTTON:
                        exitType = "6";
                        break;
                }

                Statistics.upSubPageClose(context, exitType, String.valueOf(scene.getId()) +
                                ((scene.getParam() == null) ? "" : ("_" + scene.getParam())), "2." + mAbBean610Cfg.getCustomStyle(), mCfgType,
                        getSkuMsg(mSubscribeData));

            }

            @Override
            public void finishVideoShow(String name, int time) {
                // Playback time and video name are forwarded unchanged to statistics.
                Statistics.upVideoPlayTimes(mContext, String.valueOf(time), name);
            }
        };
        return mICustomEvent;
    }

    ////////////////////////////////////////////////////////新增广告模块-start
    /**
     * 透明的页面
     *
     * @param context  上下文
     * @param moduleId 广告模块id
     * @param mark     业务需要 进行区分  位置不同
     * @param action   后续处理
     */
    public void showAd(final Context context, final int moduleId, final String mark, final IHandleIntent action, int adPosition) {

        Logger.i("根据配置当前应该展示广告界面");
        // The A/B id sent with every ad statistic comes from the AbBean634 config.
        final String abId = String.valueOf(SAbBean634.getInstance(context).getAbTestId());

        // A null helper means the module id has no ad helper. Code "2" is reported with an empty
        // ad id and the follow-up action runs at once.
        final FullScreenAdHelper helper = FullScreenAdController.getInstance(context).getmHelper(moduleId);
        if (helper != null) {
            if (helper.allowShow()) { //待展示

                // The transparent page starts before the ad request. On failure the action runs
                // and a broadcast is sent to close the page, then result "2" is reported.
                EmptyActivity.startEmptyActivity(context, action, false);
                helper.showAdmobIfHave(adPosition, new IAdvertResultListener() {
                    @Override
                    public void onAdShow(String adId) {
                        Statistics.upAdPageShow(context, "1", String.valueOf(moduleId + "_" + mark), abId, adId);
                    }

                    @Override
                    public void onAdFail(String adId) {
                        // The action may be null; only the statistic and close broadcast then
                        // happen.
                        if (action != null) {
                            action.hanldeIntent();
                        }
                        finishEmptyActivity(context);
                        Statistics.upAdPageShow(context, "2", String.valueOf(moduleId + "_" + mark), abId, adId);

                    }
                });

            } else { //不展示 直接跳转

                //广告不允许展示 类型为2 也上报
                Statistics.upAdPageShow(context, "2", String.valueOf(moduleId + "_" + mark), abId, helper.getmCurrentRealAdId());

                Logger.d("要展示的广告为:null");
                // When the helper refuses to show, a "2" result with its current ad id is
                // reported, a toast is shown and the action runs without a transparent page.
                Toast.makeText(context, "广告为空！！", Toast.LENGTH_LONG).show();
                if (action != null) {
                    action.hanldeIntent();
                }
            }
        } else {
            // Module lookup failed, so there is no real ad id to report.
            Statistics.upAdPageShow(context, "2", String.valueOf(moduleId + "_" + mark), abId, "");
            Logger.w("该广告模块ID不存在为0");
            if (action != null) {
                action.hanldeIntent();
            }
        }
    }

    public void showSubscribeScene(String sceneId, Context context, int payPosition, IHandleIntent action, CustomeStyleScene mStyleScene) {
        Logger.e("根据配置当前应该展示订阅界面");
        // A non-numeric, null or "0" scene id parses to 0. That skips the subscription and runs
        // the action at once.
        int intSceneId = parseInt(sceneId);
        if (intSceneId == 0) {
            Logger.e("订阅场景为0 则不弹出");
            if (action != null) {
                action.hanldeIntent();
            }
            return;
        }
        // The transparent page opens before the launch; the flag passed is true here but false in
        // `showAd`.
        EmptyActivity.startEmptyActivity(context, action, true);
        Logger.i("sceneId:" + intSceneId);
        // The scene's custom UI comes from the client's style provider. A null UI runs the action
        // and returns null, and `launchSubscribe` then falls back to the SDK's own activity.
        mScene = new Scene(intSceneId) {
            @Override
            public ICustomUI getCustomUI(final int styleId) {
                Logger.i("getCustomUI:" + styleId);
                // The provider is asked once here to test for null and again inside `show`, so it
                // should return a UI consistently for the same style.
                if (mStyleScene == null || mStyleScene.getCustomUI(styleId, mScene) == null) {
                    if (action != null) {
                        action.hanldeIntent();
                    }
                    return null;
                }

                return new ICustomUI() {
                    @Override
                    public void show(SubscribeData subscribeData, final ICustomEvent iCustomEvent) {
                        Logger.i("使用客户端自定义样式" + styleId);
                        // The show time and count are saved only after the client UI has been
                        // asked to show.
                        mStyleScene.getCustomUI(styleId, mScene).show(subscribeData, iCustomEvent);
                        AbController.saveSubscribeTimeAndCount(context, payPosition);//当前处理拉起订阅
                    }
                };
            }
        };
        // The five listed codes mean nothing was shown, so only the action runs. Any other code
        // counts as a shown page: time and count are saved, and OK, user close and user cancel
        // also run the action.
        SubscribeParams params = SubscribeParams.newBuilder().userAgreementUri(null).scene(mScene).setListener(new ISubscribe() {
            @Override
            public void onSubscribeFinish(SubscribeStatus subscribeStatus) {
                StatusCode status = subscribeStatus.getStatusCode();
                if (status == StatusCode.CUSTOM_SENCE_CONFIG_NOT_FOUND ||
                        status == StatusCode.SUBSCRIBE_SWITCH_IS_COLOSE ||
                        status == StatusCode.INVALID_PARAM ||
                        status == StatusCode.SDK_NOT_INIT ||
                        status == StatusCode.SUBSCRIBE_DATA_IS_NULL) {//异常
                    //处理异常情况
                    Logger.i("订阅异常情况:" + status.msg);
                    if (action != null) {
                        action.hanldeIntent();
                    }
                } else {
                    //正常展示了订阅
                    Logger.i("订阅正常展示情况:" + status.msg);
                    AbController.saveSubscribeTimeAndCount(context, payPosition);//当前处理拉起订阅
                    // Codes outside these three, such as other billing errors, save the show but
                    // do not run the action.
                    if (status == StatusCode.OK || status == StatusCode.USER_CLOSED_SUBSCRIBE || status == StatusCode.USER_CANCELED) {
                        if (action != null) {
                            action.hanldeIntent();
                        }
                    }
                }
                Logger.i("onSubscribeFinish statusCode" + subscribeStatus.getStatusCode());
                // Every finish, including errors, shows the status message in a short toast.
                Toast.makeText(context, "订阅状态：" + subscribeStatus.getStatusCode().msg, Toast.LENGTH_SHORT).show();

            }
        }).build();
        // The two-argument launch, so no waiting for online config happens here.
        launchSubscribe(context, params);
    }

    /**
     * Any unparsable input, including null, yields 0, which callers treat as "no scene".
     */
    private int parseInt(String num) {
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException exception) {
        }
        return result;
    }

    /**
     * Returns the context itself or its application context if either is an `Application`.
     * Otherwise it steps to the base context of a wrapper application context and tries again. It
     * returns null when the chain ends or starts null.
     */
    public Application resolveApplication(Context context) {
        while (context != null) {
            if (context instanceof Application) {
                return (Application) context;
            }
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                return (Application) applicationContext;
            } else if (applicationContext instanceof ContextWrapper) {
                // Unwraps one layer per loop, so nested wrappers are walked until an `Application`
                // appears or a non-wrapper stops the search.
                context = ((ContextWrapper) applicationContext).getBaseContext();
            } else {
                // 找不到
                break;
            }
        }
        return null;
    }

    public void finishEmptyActivity(Context context) {
        // Sends a broadcast with the exit action through the application context; nothing is sent
        // when no `Application` can be found.
        Intent intent = new Intent();
        intent.setAction("com.cs.bd.subscribe.activity.EXIT_APP");
        Application app = resolveApplication(context);
        if (app != null) {
            Context applicationContext = app.getApplicationContext();
            applicationContext.sendBroadcast(intent);
        }
    }

    /**
     * 目的：在配置的页面中检查各广告模块的缓存，无缓存时预加载广告
     * @param context
     * @param intent
     */
    public void hanldeAdLoad(Context context, String intent) {

        Logger.d("************************ ");
        // Does nothing when there is no AbBean634 config.
        List<SAbBean634.AbBean634Cfg> cfgs = SAbBean634.getInstance(context).getCfgs();
        if (cfgs == null || cfgs.size() == 0) {
            return;
        }

        Logger.e("onActivityCreated ab634配置的集合大小-> " + cfgs.size());
        // Distinct page names from all configs; a page listed by several configs is kept once.
        List<String> interList = new ArrayList<>();
        for (int i = 0; i < cfgs.size(); i++) {
            String interFaceName = cfgs.get(i).getInterface1();
            if (!interList.contains(interFaceName)) {
                interList.add(interFaceName);
            }
        }
        Logger.e("onActivityCreated 是否需要判断广告有无缓存-> " + interList.contains(intent.trim()));
        // The incoming name is trimmed before matching. Pages not listed do not trigger any ad
        // loading.
        if (interList.contains(intent.trim())) {//包含该Activity页面  进入处理广告模块
            FullScreenAdController controller = FullScreenAdController.getInstance(context);
            Set<Integer> idSet = SAbBean634.getInstance(context).getAdModuleIdSet();
            if (idSet == null || idSet.size() == 0) {
                return;
            }

            Logger.e("广告模块ID集合大小:" + idSet.size());
            for (int moduleId : idSet) {
                // Module id 0 is skipped.
                if (moduleId == 0) {
                    continue;
                }

                FullScreenAdHelper helper = controller.getmHelper(moduleId);
                if (helper == null) {
                    // Modules without a helper get a new one, so every listed module has a helper
                    // afterwards.
                    helper = controller.buildFullScreenHelper(moduleId);//建立新的助手类
                }

                Logger.e("helper-> " + helper + ";moduleId-->" + moduleId + ";helper.getAdWrapper()-->" + helper.getAdWrapper());

                // A request is made only when no ad is cached and the helper allows loading.
                // Modules that already hold an ad are left alone.
                if (helper.getAdWrapper() == null) {
                    //需要请求 并缓存广告
                    Logger.e("onActivityCreated 当前广告无缓存需要请求并缓存广告 AdWrapper-->" + helper.getAdWrapper());
                    if (helper.allowLoad()) {
                        helper.loadAd();
                        Logger.e("helper.loadAd() ");
                    }
                } else {
                    Logger.e("onActivityCreated 当前广告已有缓存 无须请求缓存！");
                }
            }
        }
    }
///////////////////////////////////////////////////////////////////////////////////新增广告模块-end
}
