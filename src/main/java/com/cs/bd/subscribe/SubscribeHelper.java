/*
 * Static entry points of a subscription SDK that hand work to the SubscribeManager singleton,
 * looked up from the given Context on each call, so the only state kept in this class is the GP
 * store dialog listener. Purchase lookups are layered: a single SKU is wrapped into a set, a set
 * is matched against the full purchase list from the billing manager, and the status query turns
 * that match into codes 1 to 4, asking a server request only when no purchase is found.
 * startActivity walks the AB config entries for a pair of screens and, by priority, daily counts
 * and show interval, shows a subscribe page, an ad, or just runs the caller's intent.
 * uploadSubscribeInfoServer stores a purchase record locally and then starts its upload.
 */
package com.cs.bd.subscribe;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.AbTestRequest;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.abtest.SubscribeAbTestRequest;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.abtest.SubscribeInfoUpload;
import com.cs.bd.subscribe.abtest.SubscribeStatusRequest;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.CustomeStyleScene;
import com.cs.bd.subscribe.client.param.GpStoreDialogListener;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubscribeHelper {

    /**
     * Single static slot: registering replaces any earlier listener, and unregistering clears it.
     */
    private static GpStoreDialogListener gpListener;


    /**
     * 需要外部应用自行传入以下数据
     *
     * @param context
     * @param clientInfo
     */
    public static void init(@NonNull Context context, @NonNull ClientInfo clientInfo) {
        // The manager gets the client info before the Application is resolved, and callbacks are
        // registered only when an Application comes back; each call to init registers a new
        // callback instance, so calling it twice adds two.
        SubscribeManager.getInstance(context).init(clientInfo);
        Application application = SubscribeManager.getInstance(context).resolveApplication(context);
        if (application != null) {
            //注册acitivty监听，监听统计
            application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks(application));
        }
    }

    /**
     * 由于投放广告的时候会带有utm_source，而该变量标记了广告的来源
     * 据此变量区分本SDK使用者可以知道投放的广告效果，所以需要Client应用自行收集好此变量交给本SDK
     * 从而保证收集和传输到服务器的数据具有准确性
     *
     * @param context
     * @param utmSrcInfo 关于utm_source中渠道，广告组，计划的说明
     */
    public static void setUtmSource(@NonNull Context context, UtmSrcInfo utmSrcInfo) {
        Logger.i("SubscribeHelper:setUtmSource ", utmSrcInfo != null ? utmSrcInfo.toString() : "null");
        // The UTM info, even null (logged as "null"), is saved in the local config before both AB
        // test requests start, so they run after it is stored.
        SubscribeManager.getInstance(context).getLocalConfig().setUtmSource(utmSrcInfo);

        //获取渠道标签，分配AbTest样本
        SubscribeAbTestRequest subscribeAbTestRequest = new SubscribeAbTestRequest(context);
        // Both requests are started afresh on every call, so each setUtmSource call issues two new
        // requests.
        subscribeAbTestRequest.startRequest();

        AbTestRequest abTestRequest = new AbTestRequest(context);
        abTestRequest.startRequest();
    }

    /**
     * 功能：启动订阅控件
     * 执行：立即执行
     * 建议：可以在主线程调用,SDK已处理耗时操作
     *
     * @param context The context
     * @param params  参见类 {@link SubscribeParams}， 作了详细说明
     */
    public static void launchSubscribe(@NonNull Context context, SubscribeParams params) {
        // params and params.scene are dereferenced here, so both must be non-null; the begin
        // statistic is recorded before the manager launches the page.
        Statistics.upSubBegin(context, params.scene.getParam());
        Logger.i("SubscribeHelper.launchSubscribe");
        SubscribeManager.getInstance(context).launchSubscribe(context, params);
    }

    /**
     * 功能：等待数据回调并且启动订阅控件或者控件启动超时时间
     * 执行：立即执行
     * 建议：可以在主线程调用，如果是大量接入请尽量设置等待数据时间
     *
     * @param context
     * @param params
     * @param maxWaitingTimes 超出该时间SDK内部不再回调，需要大于0，否则按无等待时间启动
     */
    public static void launchSubscribe(@NonNull Context context, SubscribeParams params, long maxWaitingTimes) {
        Logger.i("subscribeHelper.launchSubscribe -> maxWaitingTimes : " + maxWaitingTimes);
        // Only a positive wait uses the waiting launch, e.g. 3000 goes to the manager with that
        // limit while 0 or -5 goes to the immediate overload, which records the begin statistic
        // itself, so each path records it once.
        if (maxWaitingTimes > 0) {
            Statistics.upSubBegin(context, params.scene.getParam());
            SubscribeManager.getInstance(context).launchSubscribe(context, params, maxWaitingTimes);
        } else {
            launchSubscribe(context, params);
        }
    }

    /**
     * 注册监听GooglePlay商店弹框事件
     *
     * @param listener
     */
    public static void registerGpStoreDialogListener(GpStoreDialogListener listener) {
        gpListener = listener;
    }

    /**
     * 反注册GP商店事件监听器
     */
    public static void unregisterGpStoreDialogListener() {
        gpListener = null;
    }

    /**
     * 通知已注册的监听器GP商店弹框已展示
     */
    public static void onShowGpStoreDialog() {
        // Reading the field into a local means the null check and the call see the same listener
        // even if it is cleared meanwhile.
        GpStoreDialogListener listener = gpListener;
        if (listener != null) {
            listener.onShowGpStoreDialog();
        }
    }

    /**
     * 在不能确定用户是否已经订阅的情况下请先尝试获取，获取的信息可能为空
     * 当获取不到信息
     * 请调用 {@link #querySubsPurchase(Context, String, Billing.IQueryListener)} 或者
     * {@link #querySubsPurchases(Context, Set, Billing.IQueryListener)}
     * <p>
     * 扩展实现：
     * 在某些情况下我们需要确切告知用户订阅不同的情况，需要的是用户当前订阅状态
     * 那么可以考虑 {@link #querySubsPurchasesStatus(Context, String, boolean, ISubscribeStatusListener)}
     * <p>
     * <p>
     * 功能：获取存储在本地的已订阅的信息
     *
     * @param context
     * @param params
     * @return
     */
    public static SyncSubscribeData getSyncSubscribeDate(@NonNull Context context, SubscribeParams params) {
        Logger.i("SubscribeHelper.getSyncSubscribeDate");
        return SubscribeManager.getInstance(context).getSyncSubscribeData(context, params);
    }


    /**
     * 功能：查询某个订阅商品是否已订阅或正在等待处理但未过期的订阅
     * 目的：查询是否已经购买了订阅商品
     * 执行：立即执行
     * <p>
     * 建议：可以在主线程调用
     *
     * @param context
     * @param sku
     * @param listener
     */
    public static void querySubsPurchase(@NonNull Context context, String sku, @NonNull final Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.querySubsPurchase单个商品:" + sku);
        // With no listener there is nowhere to report, so no query is made.
        if (listener == null) {
            return;
        }
        // A null, empty or whitespace-only SKU such as "  " reports a null result without touching
        // billing.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(sku.trim())) {
            listener.onQueryPurchasesFinished(null);
        } else {
            // The single SKU goes through the set-based query so both methods share one filtering
            // path.
            Set<String> skuSet = new HashSet<>();
            skuSet.add(sku);
            querySubsPurchases(context, skuSet, listener);
        }
    }

    /**
     * 功能：查询多个订阅商品是否已订阅或正在等待处理但未过期的订阅
     * 目的：查询是否已经购买了订阅商品
     * 执行：立即执行
     * <p>
     * 建议：可以在主线程调用,SDK已处理耗时操作
     *
     * @param context
     * @param skuSet
     * @param listener
     */
    public static void querySubsPurchases(@NonNull Context context, final Set<String> skuSet, @NonNull final Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.querySubsPurchase多个商品:" + skuSet);
        if (listener == null) {
            return;
        }
        //这里进行过滤操作
        if (skuSet == null || skuSet.isEmpty()) {
            listener.onQueryPurchasesFinished(null);
        } else {
            //这里进行获取商品订阅信息操作
            queryAllSubsPurchases(context, new Billing.IQueryListener() {
                @Override
                public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                    // A null overall result is passed on as null, not as an empty list.
                    if (purchasesResult == null) {
                        listener.onQueryPurchasesFinished(null);
                        return;
                    }
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    List<Purchase> targetPurchasesList = new ArrayList<>();
                    //遍历包含Sku数据是否存在
                    if (purchasesList != null) {
                        for (String targetSku : skuSet) {
                            for (Purchase purchase : purchasesList) {
                                if (targetSku.equals(purchase.getSku())) {
                                    targetPurchasesList.add(purchase);
                                    break;
                                }
                            }
                        }
                    }
                    //再次封装新的PurchaseResult集合
                    PurchasesResult mPurchasesResult = new PurchasesResult(purchasesResult.getResponseCode(), targetPurchasesList);
                    listener.onQueryPurchasesFinished(mPurchasesResult);
                }
            });
        }
    }

    /**
     * 功能：获取到用户所有已购商品
     * 目的：为了不同的app都能根据此结果自行作过滤来显示不同的购买情况
     * 执行：立即执行
     * <p>
     * 建议：可以在主线程调用
     *
     * @param context
     * @param listener
     */
    public static void queryAllSubsPurchases(@NonNull Context context, @NonNull Billing.IQueryListener listener) {
        Logger.i("SubscribeHelper.queryAllPurchases");
        // The listener goes straight to the billing manager, which reports every purchase with no
        // SKU filtering.
        SubscribeManager.getInstance(context)
                .getBillingManager()
                .queryAllPurchases(listener);
    }

    /**
     * 此接口属于扩展接口：
     * 查询指定的商品是否被目标用户订阅 , 判断用户的订阅状态
     * 功能：1.未订阅  2.正常订阅   3.账号保留   4.已取消续订仍然在有效期内
     * 目的：查询是否已经购买了订阅商品
     * 执行：立即执行
     * <p>
     * 建议：可以在主线程调用
     *
     * @param context
     * @param sku
     * @param isPriorityServer
     * @param listener
     */
    public static void querySubsPurchasesStatus(@NonNull final Context context, String sku, boolean isPriorityServer,
                                                @NonNull final ISubscribeStatusListener listener) {
        // Codes passed to queryCompleted: 1 not subscribed, 2 active and auto-renewing, 3 account
        // on hold, 4 renewal cancelled but still valid; the second argument is -1 except for code
        // 3, where it carries the day count.
        Logger.i("SubscribeHelper.querySubsPurchasesStatus(1.未订阅  2.正常订阅   3.账号保留   4.已取消续订仍然在有效期内)");
        final String targetSku = sku;
        final boolean priorityServer = isPriorityServer;
        querySubsPurchase(context, sku, new Billing.IQueryListener() {
            @Override
            public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                //step1 . 先从谷歌服务器验证是否有已购买商品
                List<Purchase> purchasesList = purchasesResult != null ? purchasesResult.getPurchasesList() : null;
                // A matched purchase means an active subscription; because one SKU is asked for
                // and filtering keeps at most one purchase per SKU, the loop reports at most once.
                if (purchasesList != null && purchasesList.size() > 0) {
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        // e.g. a purchase with autoRenewing false reports 4, one with true reports
                        // 2.
                        if (!purchase.isAutoRenewing()) {
                            listener.queryCompleted(4, -1);
                            Logger.i("querySubsPurchasesStatus result 处于已取消但仍然在有效期内(活动订阅):4");
                        } else {
                            listener.queryCompleted(2, -1);
                            Logger.i("querySubsPurchasesStatus result 处于正常订阅(活动订阅):2");
                        }
                    }
                } else {
                    //说明该商品当前是未订阅状态 ， 接下来则是判断该商品是否处于账号保留中
                    SubscribeStatusRequest subscribeStatusRequest = new SubscribeStatusRequest(context);
                    // Reached when no purchase matched, including a blank SKU, whose null result
                    // also lands here with that blank SKU; isPriorityServer is forwarded to the
                    // request unchanged.
                    subscribeStatusRequest.startSubscribeStatusRequest(targetSku, priorityServer, new SubscribeStatusRequest.RequestCallback() {
                        @Override
                        public void response(SubscribeStatusRequest.OnHoldResult result) {
                            int currentStatus = result.getmCurrentStatus();
                            // Only status 3 is reported as on hold with its days; every other
                            // status the server returns is reported as 1.
                            if (currentStatus == 3) {
                                //处于账号保留中
                                listener.queryCompleted(3, result.getmCurrentStatusDays());
                                Logger.i("querySubsPurchasesStatus result 处于账号保留:3  天数:" + result.getmCurrentStatusDays());
                            } else {
                                listener.queryCompleted(1, -1);
                                Logger.i("querySubsPurchasesStatus result 处于未订阅:1");
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 功能：获取已订阅的新的订阅商品 BillingManager
     * 目的：为了实现是否处于已订阅的状态
     * 执行：立即执行
     * <p>
     * 建议：可以在主线程调用
     *
     * @param context
     * @param updatesListener
     */
    public static Billing newBillingManager(@NonNull Context context, @NonNull Billing.BillingUpdatesListener updatesListener) {
        // A new instance is built on each call with the manager's public key, so every caller gets
        // its own.
        return new NewBillingManager(context, SubscribeManager.getInstance(context).getGpBillingBse64PublicKey(), updatesListener);
    }

    /**
     * 改变原先的订阅/广告展示方式，改为AB方案，每个界面的AB，独立运行，互不干扰
     * 此方法启动订阅与广告
     *
     * @param context       上下文
     * @param InterfaceName 当前界面切换的另一个界面的名字   即：调用当前方法的Activity的名字
     * @param intent        当前自定义页面中的需要处理的指定Intent信息
     * @param scene         弹出订阅页的场景
     */


    public static void startActivity(final Context context, String InterfaceName, final IHandleIntent intent, CustomeStyleScene scene) {

        //获取当前传入的界面1，界面2
        String interface1 = InterfaceName.trim();
        // InterfaceName and intent are dereferenced here, so both must be non-null even though
        // intent is checked for null further down.
        String interface2 = intent.getTargetActivityName().trim();

        Logger.e("配置当前的界面1--->" + interface1 + ";界面2-->" + interface2);

        //获取解析json的集合数据集合
        List<SAbBean634.AbBean634Cfg> list = SAbBean634.getInstance(context).getCfgs();

        // With no parsed config the method returns without calling hanldeIntent, unlike the
        // no-match case at the end, which still runs it.
        if (null == list || list.size() == 0) {
            Logger.d("ab数据解析集合大小等于0");
            return;
        }

        for (int i = 0; i < list.size(); i++) {

            Logger.e("解析json获取的实体数据Item--->" + list.get(i).toString());

            //获取该实体对象的参数
            SAbBean634.AbBean634Cfg abBean634Cfg = list.get(i);
            String curInterface1 = abBean634Cfg.getInterface1().trim();
            String curInterface2 = abBean634Cfg.getInterface2().trim();

            Logger.e("配置获取的界面1--->" + curInterface1 + ";界面2-->" + curInterface2);
            //是否匹配当前的界面切换
            boolean curStatu = interface1.equals(curInterface1) && interface2.equals(curInterface2);
            Logger.i("该界面切换是否触发订阅/广告--->" + curStatu);
            //判断匹配同步执行
            if (interface1.equals(curInterface1) && interface2.equals(curInterface2)) {

                Logger.e("存在当前的Intent界面1-界面2--->" + abBean634Cfg.toString());
                //获取当前的请求的HashCode
                String requestKey = interface1.hashCode() + "_" + interface2.hashCode();

                int cfgId = abBean634Cfg.getCfgId();
                //获取配置timeSplit
                int ejectSplitTime = abBean634Cfg.getEjectSplitTime();

                // A false result takes the branch whose toast says the configured time since the
                // last show has not yet passed for this cfgId.
                boolean isSplitTime = AbController.isExpandSplitTime(context, ejectSplitTime, cfgId);

                if (isSplitTime) {

                    String interfacePriority = abBean634Cfg.getInterfacePriority();
                    int subscribeTimesOnline = abBean634Cfg.getSubscribeTimesOnline();
                    int adTimesOnline = abBean634Cfg.getAdTimesOnline();
                    int adModuleId = abBean634Cfg.getAdModuleId();
                    String subscribeScene = abBean634Cfg.getSubscribeScene();
                    //判断展示优先级，"1"表示订阅优先
                    if (interfacePriority.equals("1")) {

                        int SubscribeShowCounts = AbController.getSubscribeShowCounts(context, cfgId);

                        // Strict comparison: with subscribeTimesOnline 3, a count of 2 shows the
                        // page while a count of 3 falls through to the ad check.
                        if (SubscribeShowCounts < subscribeTimesOnline) {
                            // In the show branches the intent is handed to the manager and is not
                            // handled in this method.
                            SubscribeManager.getInstance(context).showSubscribeScene(subscribeScene, context, cfgId, intent, scene);
                        } else {

                            int adShowCounts = AbController.getAdShowCounts(context, cfgId);
                            if (adShowCounts < adTimesOnline) {
                                //展示广告
                                SubscribeManager.getInstance(context).showAd(context, adModuleId, requestKey, intent, cfgId);
                            } else {
                                Logger.i("当天的订阅与广告的展示次数均达到上限！！！");

                                // Both limits reached: a toast is shown and the intent is run
                                // directly so the screen change still happens.
                                Toast.makeText(context, "当天的订阅与广告的展示次数均达到上限！！！", Toast.LENGTH_SHORT).show();

                                //如果处理下个方法
                                if (intent != null) {
                                    intent.hanldeIntent();
                                }
                            }
                        }
                    } else {

                        // Same fallback as above with the order reversed: ad count first, then
                        // subscribe count.
                        int adShowCounts = AbController.getAdShowCounts(context, cfgId);

                        if (adShowCounts < adTimesOnline) {
                            //展示广告
                            SubscribeManager.getInstance(context).showAd(context, adModuleId, requestKey, intent, cfgId);
                        } else {
                            int subscribeShowCounts = AbController.getSubscribeShowCounts(context, cfgId);
                            if (subscribeShowCounts < subscribeTimesOnline) {
                                SubscribeManager.getInstance(context).showSubscribeScene(subscribeScene, context, cfgId, intent, scene);
                            } else {

                                Logger.i("当天的订阅与广告的展示次数均达到上限！！！");

                                Toast.makeText(context, "当天的订阅与广告的展示次数均达到上限！！！", Toast.LENGTH_SHORT).show();

                                //如果处理下个方法
                                if (intent != null) {
                                    intent.hanldeIntent();
                                }
                            }
                        }
                    }
                } else {

                    // Inside the interval nothing is shown, but the intent still runs.
                    Toast.makeText(context, "距离上一次展示时间没超过配置的时间，但仍然需要执行Intent！！！", Toast.LENGTH_SHORT).show();

                    //直接继续适配下个方法
                    if (intent != null) {
                        intent.hanldeIntent();
                    }
                }
                // Later config entries are skipped once one pair has matched.
                return;
            }
        }
        // No config entry names this pair of screens, so nothing is shown and the intent is handled.
        if (intent != null) {
            intent.hanldeIntent();
        }
    }
    public static void uploadSubscribeInfoServer(Context context, String orderId, String purchaseToken, String productId, String code) {

        // The caller's code is stored as the user id and the package name is taken from the
        // context.
        SubscribeInfo subscribeInfo = new SubscribeInfo();
        subscribeInfo.setOrderId(orderId);
        subscribeInfo.setPackageName(context.getPackageName());
        subscribeInfo.setToken(purchaseToken);
        subscribeInfo.setProductId(productId);
        subscribeInfo.setUserId(code);

        //先插入到数据库中
        SubscribeDaoManager instance = SubscribeDaoManager.getInstance(context);
        // The record is written to the database before the upload request is started.
        instance.insert(subscribeInfo);
        SubscribeInfoUpload subscribeInfoUpload = new SubscribeInfoUpload(context);
        subscribeInfoUpload.startSubscribeInfoUpload(subscribeInfo);

        Logger.i("Client startSubscribeInfoUpload infos:" + subscribeInfo.toString());

    }
}
