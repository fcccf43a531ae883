/*
 * Serves as the single process-wide entry point of the SDK. init or tryAutoSetup stores the
 * application and host context, and setup stores the Params, then switches logging, helps
 * initialise the statistic and ad SDKs, saves the params, preloads slot and custom-event data,
 * prepares AB config and ad pools, and registers one activity listener. Every public query first
 * checks that Params are present. Show and open methods launch activities, Sync methods work on
 * the calling thread, and each async variant wraps its Sync method in a Task.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.detail.DetailActivity;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.SlotHelper;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.api.ConsumeAction;
import com.cs.bd.luckydog.core.http.api.CurrencyAction;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.RedeemRecordAction;
import com.cs.bd.luckydog.core.http.api.UserInfoActionV2;
import com.cs.bd.luckydog.core.http.bean.ConsumeParams;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;

import flow.frame.Frame;
import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.util.ActivityListenerImpl;
import flow.frame.lib.AdHelper;
import flow.frame.lib.StatisticHelper;
import flow.frame.util.DataUtil;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * LuckyDog Sdk Core Entrance
 *
 * @see ILuckyDogSdk
 */
public class LuckyDogCore implements ILuckyDogSdk {

    public static final String TAG = "LuckyDogCore";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LuckyDogCore instance;

    /**
     * 获取单例实体类
     */
    public static LuckyDogCore getInstance() {
        if (instance == null) {
            synchronized (LuckyDogCore.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new LuckyDogCore();
                }
            }
        }
        return instance;
    }

    /**
     * Written by init, tryAutoSetup and setParams; mHostContext is the context that helpers,
     * configs and activity launches all receive.
     */
    private Application mApp;
    private Context mHostContext;
    /**
     * A non-null value is the only thing isSetup and isReady test, so assigning it is what marks
     * the SDK as set up.
     */
    private volatile Params mParams;
    private volatile boolean mIsFromInfoFlow;
    /**
     * Set once helper initialisation of the statistic SDK has run, so later calls repeat it only
     * while the statistic SDK reports itself available.
     */
    private volatile boolean mOnceHelpInit;
    /**
     * Kept so the activity listener is registered just once, however many times setup is called.
     */
    private volatile ActivityListenerImpl mActivityListener;

    public Application getApp() {
        return mApp;
    }

    public Context getHostContext() {
        return mHostContext;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private LuckyDogCore() {
    }

    public void init(Application application, Context module, @NonNull Params params) {
        mApp = application;
        mHostContext = module;
        // Density is reset and the frame set up before setup, because setup and its helpers read
        // the application and context assigned here.
        DrawUtils.resetDensity(mHostContext);
        Frame.getInstance().setup(application);
        setup(params);
    }

    public Params getParams() {
        return mParams;
    }

    @Override
    public synchronized void setup(@NonNull Params params) {
        verifyParams(params);

        // Read before mParams is assigned, so firstSetup is true only on the very first call.
        final boolean firstSetup = !isSetup();

        mParams = params;

        // Logging is switched first so the debug lines of every later step follow the new params.
        LogUtils.setEnable(mParams.isLogEnable());

        // Runs before the ad pools are prepared below, so the statistic and ad SDKs get their
        // helper initialisation first.
        ensureStatisticSdk(params);

        LogUtils.d(TAG, "setup: 初始化参数：", params);
        // Saving the params lets tryAutoSetup restore them from config later, when no caller
        // passes params.
        Configs.getInstance(mHostContext).getCtrlConfig().saveInitParams(params);

        Configs.getInstance(mHostContext).getCtrlConfig().getFirstSetupClientVersion();

        /* 预加载老虎机与自定义事件数据 */
        prepare();

        /* 初始化 AB 属性 */
        Configs.getInstance(mHostContext).getAbConfig().prepare(!firstSetup);

        /* 初始化广告相关的 */
        final boolean isTestServer = getInstance().getParams().isTestServer();
        // The test-server flag comes from the params just assigned and is handed to the ad helper
        // before AdPool.prepareAll.
        AdHelper.getInstance().setTestServer(isTestServer);
        LogUtils.d(TAG, "setup: 切换广告SDK测试服状态为：", isTestServer);
        AdPool.getInstance().prepareAll();

        /* 在所有模块初始化完成后注册 Activity 监听 */
        if (mActivityListener == null) {
            LogUtils.d(TAG, "setup: LuckySdkCore注册Activity监听");
            // Registered last, after every module above is prepared; storing the listener makes a
            // second setup skip this block.
            mActivityListener = ActivityLifeReceiver.inject(mApp, false);
        }

    }

    private void verifyParams(Params params) {
        String apiKeyForUpload = params.getApiKeyForUpload();
        String apiSecretForUpload = params.getApiSecretForUpload();
        // A null or empty key or secret only triggers repeated error logging; the method returns
        // normally either way, so setup continues.
        if (TextUtils.isEmpty(apiKeyForUpload) || TextUtils.isEmpty(apiSecretForUpload)) {
            for (int i = 0; i < 200; i++) {
                Log.e(TAG, "verifyParams: 【ApiKeyForUpload 和 ApiSecretForUpload 都不能为空！！！！！】============================================");
            }
        }
    }

    /**
     * Public way to repeat helper initialisation with the current params; before setup mParams is
     * null and nothing happens.
     */
    public void ensureStatisticSdk() {
        Params params = mParams;
        if (params != null) {
            ensureStatisticSdk(params);
        }
    }


    private void ensureStatisticSdk(Params params) {
        boolean isStatisticAvailable = StatisticHelper.getInstance(mHostContext).isAvailable(mHostContext);
        // Requires isHelpInit. It then runs on the first call whatever the statistic SDK state,
        // and later only while that SDK is available. Example: a first call with available false
        // runs and sets mOnceHelpInit; a second call with available false is skipped; one with
        // available true runs again.
        if (params.isHelpInit() && (isStatisticAvailable || !mOnceHelpInit)) {
            mOnceHelpInit = true;
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            LogUtils.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
            StatisticHelper.getInstance(mHostContext).autoInit(params);
            // 辅助初始化广告 SDK
            ensureAdSdk(params);
        }
    }

    private void ensureAdSdk(final Params params) {

        // Tries three times: now, again at once if that throws, then once more posted to the main
        // thread after 1000 ms. The last failure is only logged, so ad SDK errors never reach the
        // caller.
        try {
            AdHelper.getInstance().autoInit(mHostContext, params);
        } catch (Throwable e) {
            LogUtils.e(TAG, "ensureAdSdk: 尝试自动初始化广告SDK发生异常，进行二次初始化", e);
            try {
                AdHelper.getInstance().autoInit(mHostContext, params);
            } catch (Throwable subE) {
                LogUtils.e(TAG, "ensureAdSdk: 二次初始化广告SDK发生异常，进行延迟初始化", e);
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdHelper.getInstance().autoInit(mHostContext, params);
                        } catch (Throwable throwable) {
                            LogUtils.e(TAG, "ensureAdSdk: 延迟初始化广告SDK依然异常，终止广告sdk初始化尝试", throwable);
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * For callers that reach the SDK without init: stores the given application and context and
     * restores the params that setup saved in config. When already set up it changes nothing and
     * returns true.
     */
    public boolean tryAutoSetup(Application application, Context context) {
        if (!isSetup()) {
            mApp = application;
            mHostContext = context;
            LogUtils.d(TAG, "tryAutoSetup: 尝试自动初始化礼品卡SDK");
            Params params = Configs.getInstance(mHostContext).getCtrlConfig().getSavedInitParams();
            if (null != params) {
                setup(params);
                LogUtils.d(TAG, "tryAutoSetup: 存在已保存初始化参数，自动初始化成功：", params);
            } else {
                LogUtils.d(TAG, "tryAutoSetup: 不存在已保存的初始化参数，判定为自动初始化失败");
            }
        }
        // Returns false when no params were saved, leaving mApp and mHostContext assigned but the
        // SDK still not set up.
        return isSetup();
    }

    @Override
    public boolean isSetup() {
        return mParams != null;
    }

    @Override
    public boolean isReady() {
        // Same test as isSetup, so every isReady branch in this class is decided only by whether
        // Params are present.
        return isSetup();
    }

    @Override
    public void prepare() {
        // Starts loading slot raffle data and custom-event data through their helpers; before
        // setup it only logs.
        if (isSetup()) {
            SlotHelper.getInstance(mHostContext).get().load();
            CustomEventHelper.getInstance(mHostContext).getRequester().load();
        } else {
            LogUtils.d(TAG, "prepare: 尝试获取服务器时间但是此时 SDK 还未初始化");
        }
    }

    @Override
    public void showSlot(@NonNull SlotPossibility possibility) {
        if (isReady()) {
            LogUtils.d(TAG, "showSlot: 调用了 showSlot 接口");
            // A possibility that reports itself unavailable makes this throw IllegalStateException
            // instead of opening the slot screen, so callers should check the result of
            // getSlotPossibilitySync first.
            if (!possibility.isAvailable()) {
                throw new IllegalStateException(possibility + " is not available");
            }
            SlotActivity.startActivity(mHostContext, possibility);
        } else {
            LogUtils.d(TAG, "showSlot: 尝试展示老虎机对话框，但是此时未获取到服务器时间");
            // Because isReady equals isSetup, this branch runs only before setup, where prepare
            // does nothing but log; the open methods below fall back the same way.
            prepare();
        }
    }

    @Override
    public void openDetail() {
        if (isReady()) {
            LogUtils.d(TAG, "openDetail: 调用了 openDetail 接口");
            DetailActivity.startActivity(mHostContext);
        } else {
            LogUtils.d(TAG, "openDetail: 尝试展示详情页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    @Override
    public void openCashOut() {
        if (isReady()) {
            LogUtils.d(TAG, "openCashOut: 调用了 openCashOut 接口");
            CashOutActivity.startActivity(mHostContext);
        } else {
            LogUtils.d(TAG, "openCashOut: 尝试展示提现页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    @Override
    public void openGiftCard() {
        if (isReady()) {
            LogUtils.d(TAG, "openGiftCard: 调用了 openGiftCard 接口");
            GiftCardActivity.startActivity(mHostContext);
        } else {
            LogUtils.d(TAG, "openGiftCard: 尝试展示购物卡页，但是此时未获取到服务器时间");
            prepare();
        }
    }


    @NonNull
    @Override
    public UserInfoV2 getCreditsSync() throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }
        // Forces settlement before the user info is returned; makeUpPoint is applied only when the
        // result is non-null.
        UserInfoV2 info = new UserInfoActionV2().setForceSettlement().proceed();
        if (info != null) {
            info.makeUpPoint();
        }
        return info;
    }

    private boolean hasCachedAd() throws Throwable {
        // Outside client SDK integration the ad pool is queried directly on the calling thread.
        if (!"client_sdk".equals(Params.getIntegrationPrefix())) {
            LogUtils.d(TAG, "hasCachedAd: 当前并非客户端SDK接入，直接同步处理");
            return AdPool.getInstance().hasAnyLoaded();
        }
        // The Callable writes its answer into this one-element array, which is read after
        // runInMainThreadSync returns; the Callable's own return value is not used here.
        final boolean[] holder = new boolean[1];
        Utils.runInMainThreadSync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LogUtils.d(TAG, "call: 在主线程中执行hasAnyLoaded");
                holder[0] = AdPool.getInstance().hasAnyLoaded();
                LogUtils.d(TAG, "call: 主线程中执行结果=" + holder[0]);
                return holder[0];
            }
        });
        final boolean hasCachedAd = holder[0];
        LogUtils.d(TAG, "getSlotPossibilitySync: 获取当前是否缓存广告结束，hasCachedAd=", hasCachedAd);
        return hasCachedAd;
    }

    @Override
    public SlotPossibility getSlotPossibilitySync(int scene) {
        if (!isSetup()) {
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "LuckyDogSdk has not been setup");
        }
        if (!isReady()) {
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Server time has not been proceed");
        }


        // 本地配置强制设置为 Slot 类型
        int slotStyle = DataUtil.parseInt("", -1);
        if (slotStyle >= 0) {
            LogUtils.d(TAG, "getSlotPossibilitySync: 本地配置生效，强制设置 Slot strategy 为 ", slotStyle);
        } else {
            slotStyle = Configs.getInstance(mHostContext).getAbConfig().getProperties().getSlotStyle(scene);
        }

        // The style number is mapped to a view strategy; a strategy that reports itself
        // unavailable disables the scene right away.
        SlotViewStrategies strategy = SlotViewStrategies.getSlotStrategy(slotStyle);

            /* 检测 Slot 总模块是否可用 */
        if (!strategy.isAvailable()) {
            LogUtils.d(TAG, "startActivity: 场景：", scene, "已经被 Ab 禁用，无法展示");
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Ab not received or has forbidden this entrance");
        }

        // Reads the raffle response already cached by the slot helper; no request is made on this
        // thread, so a missing response or missing first event disables this call.
        RaffleResp resp = SlotHelper.getInstance(mHostContext).get().get();
        Event event = (resp != null ? resp.getFirstEvent() : null);
        if (resp == null || event == null) {
            LogUtils.d(TAG, "getSlotPossibilitySync: 还未成功请求到服务器的老虎机id");
            // The requester is main-thread only and this runs on a binder thread, so the load is
            // posted to the main thread.
            CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SlotHelper.getInstance(mHostContext).get().load();
                }
            });
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Slot net request is not successfully for now");
        }

        // getFirstAward() is null-checked here before it is dereferenced, so the later check
        // only guards the lottery id.
        if (!resp.isSupport() || resp.getFirstAward() == null || !resp.getFirstAward().isSupportSlot()) {
            LogUtils.d(TAG, "getSlotPossibilitySync: 成功请求到老虎机抽奖数据，但是本地SDK不支持该数据:" + resp);
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Received unsupported slot raffle result");
        }

        WinAward firstAward = resp.getFirstAward();
        Integer slotLotteryId = (firstAward == null ? null : firstAward.getLottery_id());

        if (slotLotteryId == null) {
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Received unsupported slot raffle result");
        }

        int eventRewardCount = 0;
        // The record for this lottery id is looked up at the server-mapped current time; its
        // second value is the reward count, 0 when there is no record. Example: a count of 3
        // against a count limitation of 3 disables the scene, while a count of 2 lets it continue.
        long nowTimeStamp = resp.mapNowTimestamp();
        Pair<Long, Integer> eventRecord = Configs.getInstance(mHostContext).getEarnConfig().getEventRecord(nowTimeStamp, slotLotteryId);
        if (eventRecord != null) {
            eventRewardCount = eventRecord.second;
        }
        if (eventRewardCount >= event.getCountLimitation()) {
            // 场景领取次数达到上限
            return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Reached the limitation of slot today");
        }

        // Only reward-after-ad strategies look at ads. The strategy decides from the reward count
        // whether an ad is needed, and if so a cached ad must exist. Any Throwable here, including
        // one from the main-thread check, also disables the scene.
        if (strategy.isRewardAfterAd()) {
            try {
                boolean needShowAd = strategy.needShowAd(mHostContext, eventRewardCount);
                boolean hasCachedAd = hasCachedAd();

                if (needShowAd && !hasCachedAd) {
                    // 需要广告，但是此时并没有广告缓存，禁用场景
                    LogUtils.d(TAG, "getSlotPossibilitySync: AB需要广告，但是此时并没有广告缓存，禁用场景");
                    return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Slot style require ad but there is no one cached");
                }
            } catch (Throwable e) {
                LogUtils.d(TAG, "getSlotPossibilitySync: 发生异常", e);
                return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "Something goes wrong");
            }
        }

        // setBean attaches the already checked raffle response to the possibility that is
        // returned.
        return new SlotPossibility(scene, strategy, "This entrance is good to go").setBean(resp);
    }

    @Override
    public void getSlotPossibility(final int scene, CoreTask.TaskListener<SlotPossibility> callback) {
        // Runs getSlotPossibilitySync through the frame's async Task and hands the result to
        // callback; the other async methods below follow the same pattern.
        new Task<Void, SlotPossibility>() {
            @Override
            public SlotPossibility exec(Void input) throws Exception {
                return getSlotPossibilitySync(scene);
            }
        }.async()
                .add(callback)
                .exec();
    }

    @Override
    public CustomEventResult launchEventSync(int sequence) {
        // Before setup this returns a result carrying a message instead of throwing. On success
        // the cached slot raffle data is reloaded so later slot checks do not use the response
        // fetched before settlement.
        if (isSetup() && isReady()) {
            CustomEventResult result = CustomEventHelper.getInstance(mHostContext).launchSync(sequence);
            if (result.isSuccessful()) {
                // 成功结算自定义时间，重置老虎机缓存数据
                LogUtils.d(TAG, "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                // The requester is main-thread only and this runs on a binder thread, so the reload
                // is posted to the main thread.
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SlotHelper.getInstance(mHostContext).get().reload();
                    }
                });
            }
            return result;
        }
        return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null, null);
    }

    @Override
    public void launchEvent(final int sequence, CoreTask.TaskListener<CustomEventResult> callback) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void input) {
                return launchEventSync(sequence);
            }
        }.async()
                .add(callback)
                .exec();
    }

    @Override
    public CustomEventResult queryEventSync(int sequence) {
        if (isSetup() && isReady()) {
            // Query only: unlike the launch methods, a successful result leaves the slot cache
            // untouched.
            CustomEventResult result = CustomEventHelper.getInstance(mHostContext).querySync(sequence);
            if (result.isSuccessful()) {
                LogUtils.d(TAG, "queryEventSync: 成功查询到自定义事件");
            }
            return result;
        }
        return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null, null);
    }

    @Override
    public void queryEvent(final int sequence, CoreTask.TaskListener<CustomEventResult> callback) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void input) {
                return queryEventSync(sequence);
            }
        }.async()
                .add(callback)
                .exec();
    }

    @Override
    public CustomEventResult launchWithLocalSettlementSync(int sequence) {
        if (isSetup() && isReady()) {
            // Same flow as launchEventSync, but settlement goes through the helper's
            // local-settlement path; a success also reloads the slot data.
            CustomEventResult result = CustomEventHelper.getInstance(mHostContext).launchWithLocalSettlementSync(sequence);
            if (result.isSuccessful()) {
                // 成功结算自定义时间，重置老虎机缓存数据
                LogUtils.d(TAG, "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                // The requester is main-thread only and this runs on a binder thread, so the reload
                // is posted to the main thread.
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SlotHelper.getInstance(mHostContext).get().reload();
                    }
                });
            }
            return result;
        }
        return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null, null);
    }

    @Override
    public void launchWithLocalSettlement(final int sequence, CoreTask.TaskListener<CustomEventResult> callback) {
        new Task<Void, CustomEventResult>() {
            @Override
            public CustomEventResult exec(Void input) {
                return launchWithLocalSettlementSync(sequence);
            }
        }.async().add(callback).exec();
    }

    public String getStatisticVersionCode() {
        return "2.9.3";
    }

    @Override
    public void setFromInfoFlow(boolean fromInfoFlow) {
        // Stored for getFromInfoFlow; volatile so a value set on one thread is seen on another.
        mIsFromInfoFlow = fromInfoFlow;
    }

    public boolean getFromInfoFlow() {
        return mIsFromInfoFlow;
    }

    @NonNull
    @Override
    public Currency getCurrencySync() throws Exception {
        // Like the other Sync data methods below, this throws IllegalStateException before setup
        // and otherwise runs its action on the calling thread, returning only when proceed
        // returns.
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }
        return new CurrencyAction().proceed();
    }

    @NonNull
    @Override
    public List<Goods> getGoodsSync(int scene) throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new GoodsAction(scene).proceed();
    }

    @NonNull
    @Override
    public RedeemRespV2 onRedeemSync(RedeemParamsParcel params) throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        // Copies each field of the parcel one to one into the request params; no field is checked
        // here.
        RedeemParams redeemParams = new RedeemParams()
                .setGoodsId(params.getGoodsId())
                .setRemark(params.getRemark())
                .setCostType(params.getCostType())
                .setNickName(params.getNickname())
                .setEmail(params.getEmail())
                .setGender(params.getGender())
                .setCountry(params.getCountry())
                .setPayAccount(params.getPayAccount())
                .setPayAccountType(params.getPayAccountType());

        return new RedeemActionV2(redeemParams).proceed();
    }

    @NonNull
    @Override
    public List<RedeemRecord> getRedeemRecordSync() throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new RedeemRecordAction().proceed();
    }

    @NonNull
    @Override
    public GoodsRecovery getGoodsRecoverySync() throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        return new GoodsRecoveryAction().proceed();
    }

    @NonNull
    @Override
    public ConsumeResponse consumeSync(ConsumeParamsParcel params) throws Exception {
        if (!isSetup()) {
            throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
        }

        // Field-by-field copy from the parcel, as in onRedeemSync.
        ConsumeParams consumeParams = new ConsumeParams()
                .setOrderId(params.getOrderId())
                .setPrice(params.getPrice())
                .setPriceType(params.getPriceType())
                .setGoodsId(params.getGoodsId())
                .setGoodsType(params.getGoodsType())
                .setGoodsName(params.getGoodsName())
                .setDescription(params.getDescription())
                .setExtra(params.getExtra());

        return new ConsumeAction(consumeParams).proceed();
    }

    /**
     * Package-private shortcut that stores params and uses the application as host context without
     * running any of setup's steps, yet isSetup becomes true afterwards.
     */
    void setParams(Application application, @NonNull Params params) {
        mApp = application;
        mHostContext = application;
        mParams = params;
    }

    @Override
    public void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder builder) {
        // A null builder is rejected with an explicit NullPointerException before build runs.
        if (builder == null) {
            throw new NullPointerException("Builder is NULL.");
        }
        LuckyDogStatisticsParams params = builder.build();
        Statistics.uploadAppCustomEvent(params);
    }
}
