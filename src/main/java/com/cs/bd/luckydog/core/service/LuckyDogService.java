/*
 * Runs as an Android Service that takes commands in two ways. Started intents carry an int command
 * plus optional Params and SlotPossibility encoded as strings. A bound InterBinder stub answers
 * synchronous calls with results as text. Both paths delegate to the LuckyDogCore singleton, so
 * core state is shared between them. Every started intent first goes through processSetup, which
 * may initialize the core from the intent's Params or from saved config, before the command is
 * dispatched; callers build intents with newIntent or post them through send, which reports start
 * failures as false.
 */
package com.cs.bd.luckydog.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.FixHelper;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LuckyDogService extends Service {

    /**
     * Extra keys are built from canonical class names so they do not clash with other extras;
     * params and slot data travel under the name of their own type.
     */
    private static final String KEY_CMD = LuckyDogService.class.getCanonicalName() + ".CMD";
    private static final String KEY_PARAMS = Params.class.getCanonicalName();
    private static final String KEY_SLOT_POSSIBILITY = SlotPossibility.class.getCanonicalName();
    private static final String KEY_IS_FROM_INFO_FLOW = LuckyDogService.class.getCanonicalName() + ".IS_FROM_INFO_FLOW";

    /**
     * Every bind, whatever its intent, gets the same stub instance, so all bound clients share one
     * binder object.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    /**
     * Command codes are plain ints; with SOURCE retention the annotation leaves nothing at run
     * time, so any int can be passed. UNKNOWN is the value onStartCommand uses when the intent or
     * the command extra is missing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Cmd{

        int UNKNOWN = -1;
        /**
         *  准备
         */
        int PREPARE = 0;

        /**
         *  展示老虎机
         */
        int SHOW_SLOT = 1;

        /**
         * 打开明细
         */
        int OPEN_DETAIL = 2;

        /**
         * 打开提现
         */
        int OPEN_CASH_OUT = 3;

        /**
         * 打开礼品卡
         */
        int OPEN_GIFT_CARD = 4;

        /**
         * 设置是否从信息流启动
         */
        int SET_FROM_INFO_FLOW = 5;
    }

    /**
     * Params and SlotPossibility are flattened with toString() and rebuilt in the service by
     * Params.from and SlotPossibility.from, so each pair must stay inverse. A null argument leaves
     * its extra out. This overload never sets the info-flow flag, so onStartCommand reads that
     * flag as false.
     */
    public static Intent newIntent(Context context, int cmd, @Nullable Params params, @Nullable SlotPossibility slotPossibility){
        Intent intent = new Intent(context, LuckyDogService.class);
        intent.putExtra(KEY_CMD, cmd);
        if (params != null){
            intent.putExtra(KEY_PARAMS, params.toString());
        }
        if (slotPossibility != null){
            intent.putExtra(KEY_SLOT_POSSIBILITY, slotPossibility.toString());
        }
        return intent;
    }

    /**
     * Same as the overload above, but it always stores the info-flow flag; SET_FROM_INFO_FLOW acts
     * on that flag.
     */
    public static Intent newIntent(Context context, int cmd, @Nullable Params params, @Nullable SlotPossibility slotPossibility, boolean isFromInfoFlow){
        Intent intent = new Intent(context, LuckyDogService.class);
        intent.putExtra(KEY_CMD, cmd);
        if (params != null){
            intent.putExtra(KEY_PARAMS, params.toString());
        }
        if (slotPossibility != null){
            intent.putExtra(KEY_SLOT_POSSIBILITY, slotPossibility.toString());
        }
        intent.putExtra(KEY_IS_FROM_INFO_FLOW, isFromInfoFlow);
        return intent;
    }

    /**
     * Returns true once startService has accepted the intent, not when the command has run. Any
     * Throwable from starting the service, such as the platform refusing a background start, is
     * logged and turned into false.
     */
    public static boolean send(Context context, int cmd, @Nullable Params params, @Nullable SlotPossibility slotPossibility){
        Intent intent = newIntent(context, cmd, params, slotPossibility);
        try {
            context.startService(intent);
            return true;
        } catch (Throwable throwable) {
            LogUtils.d("LuckyDogService", "send: 启动服务的时候抛出异常", throwable);
        }
        return false;
    }
    /**
     * Same contract as the four-argument send, routed through the newIntent overload that carries
     * the info-flow flag.
     */
    public static boolean send(Context context, int cmd, @Nullable Params params, @Nullable SlotPossibility slotPossibility, boolean isFromInfoFlow){
        Intent intent = newIntent(context, cmd, params, slotPossibility, isFromInfoFlow);
        try {
            context.startService(intent);
            return true;
        } catch (Throwable throwable) {
            LogUtils.d("LuckyDogService", "send: 启动服务的时候抛出异常", throwable);
        }
        return false;
    }

    /**
     * Runs once per service instance before any onStartCommand or onBind, so the WebView helper is
     * applied before any command or binder call reaches the core.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate: 礼品卡服务进程启动");
        FixHelper.fixMultiProcessWebView(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup runs before the command is read, so a command sent with Params, or a null intent,
        // can bring the core up first; it runs even for UNKNOWN commands.
        processSetup(intent);
        int cmd = Cmd.UNKNOWN;
        if (intent != null){
            cmd = intent.getIntExtra(KEY_CMD, Cmd.UNKNOWN);
        }
        boolean tempFromInfoFlow = false;
        if (intent != null){
            tempFromInfoFlow = intent.getBooleanExtra(KEY_IS_FROM_INFO_FLOW, false);
        }
        // Only SET_FROM_INFO_FLOW reads this flag; every other command ignores it.
        final boolean isFromInfoFlow = tempFromInfoFlow;
        LogUtils.d(TAG, "onStartCommand: 接收到命令：", cmd, "， 当前初始化状态为：",
                LuckyDogCore.getInstance().isSetup());
        // Codes outside the listed cases, UNKNOWN included, match no branch and do nothing beyond
        // the setup above.
        switch (cmd){
            case Cmd.PREPARE:
                LuckyDogCore.getInstance().prepare();
                break;
            case Cmd.SHOW_SLOT:
                // A missing slot extra hands a null string to from(); when the result is null
                // nothing is shown and only a log line is written.
                SlotPossibility slotPossibility = processSlotPossible(intent);
                if (slotPossibility != null){
                    LuckyDogCore.getInstance().showSlot(slotPossibility);
                } else {
                    LogUtils.d(TAG, "onStartCommand: 传入的 slotPossibility 为null");
                }
                break;
            case Cmd.OPEN_DETAIL:
                LuckyDogCore.getInstance().openDetail();
                break;
            case Cmd.OPEN_CASH_OUT:
                LuckyDogCore.getInstance().openCashOut();
                break;
            case Cmd.OPEN_GIFT_CARD:
                LuckyDogCore.getInstance().openGiftCard();
                break;
            case Cmd.SET_FROM_INFO_FLOW:
                LuckyDogCore.getInstance().setFromInfoFlow(isFromInfoFlow);
                break;
        }
        // The command has already been handled synchronously above, and the service keeps the
        // default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Picks init params in this order: Params parsed from the intent, else the saved init params
     * from the control config, but the fallback applies only while the core is not ready. Init
     * runs only when params were found and the core is not yet set up, so repeated commands never
     * re-init. Example: an intent without Params while the core is ready leaves setupParams null
     * and skips init; the same intent while not ready loads the saved params and inits if
     * isSetup() is false.
     */
    private void processSetup(Intent intent){
        Params setupParams = null;
        String params = null;
        if (intent != null){
            params = intent.getStringExtra(KEY_PARAMS);
        }
        // An empty or absent extra skips parsing; a null result from Params.from is treated the
        // same as no extra.
        if (!TextUtils.isEmpty(params)){
            setupParams = Params.from(params);
        }
        if (setupParams != null){
            LogUtils.d(TAG, "processSetup: 成功解析Params参数");
        } else if (!LuckyDogCore.getInstance().isReady()){
            LogUtils.d(TAG, "processSetup: 解析Params参数失败，读取已保存的配置");
            setupParams = Configs.getInstance(this).getCtrlConfig().getSavedInitParams();
        }
        if (setupParams != null && !LuckyDogCore.getInstance().isSetup()){
            LogUtils.d(TAG, "processSetup: 执行 SDK 初始化");
            LuckyDogCore.getInstance().init(getApplication(), getApplicationContext(), setupParams);
        }
    }

    @Nullable
    private SlotPossibility processSlotPossible(Intent intent){
        String slotPossibility = null;
        if (intent != null){
            slotPossibility = intent.getStringExtra(KEY_SLOT_POSSIBILITY);
        }
        return SlotPossibility.from(slotPossibility);
    }

    /**
     *  封装LuckyDogCore的调用
     *  目前所有的 InterBinder 接口都做成同步接口
     */
    private final InterBinder.Stub mStub = new InterBinder.Stub() {
        @Override
        public boolean isSetup() throws RemoteException {
            return LuckyDogCore.getInstance().isSetup();
        }

        @Override
        public boolean isReady() throws RemoteException {
            return LuckyDogCore.getInstance().isReady();
        }

        // Guarded binder methods catch any Throwable from the core, log it and return null instead
        // of failing the call; a non-null result crosses the process as the object's toString()
        // text.
        @Override
        public String getCreditsSync() throws RemoteException {
            UserInfoV2 userInfo = null;
            try {
                userInfo = LuckyDogCore.getInstance().getCreditsSync();
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "getCreditsSync: ", throwable);
            }
            LogUtils.d(TAG, "getCreditsSync(), result = " + userInfo);
            return userInfo != null ? userInfo.toString() : null;
        }

        // This method and the next three convert the core result with toString() directly and have
        // no catch, so a throw inside the core reaches the binder call.
        @Override
        public String getSlotPossibilitySync(int displayType) throws RemoteException {
            return LuckyDogCore.getInstance().getSlotPossibilitySync(displayType).toString();
        }

        @Override
        public String queryEventSync(int taskId) throws RemoteException {
            return LuckyDogCore.getInstance().queryEventSync(taskId).toString();
        }

        @Override
        public String launchEventSync(int taskId) throws RemoteException {
            return LuckyDogCore.getInstance().launchEventSync(taskId).toString();
        }

        @Override
        public String launchWithLocalSettlementSync(int taskId) throws RemoteException {
            return LuckyDogCore.getInstance().launchWithLocalSettlementSync(taskId).toString();
        }

        @Override
        public String getCurrencySync() throws RemoteException {
            Currency currency = null;
            try {
                currency = LuckyDogCore.getInstance().getCurrencySync();
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "getCurrencySync: ", throwable);
            }
            LogUtils.d(TAG, "getCurrencySync(), currency = " + currency);
            return currency != null ? currency.toString() : null;
        }

        @Override
        public String getGoodsSync(int categoryId) throws RemoteException {
            List<?> goods = null;
            try {
                goods = LuckyDogCore.getInstance().getGoodsSync(categoryId);
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "getGoodsSync: ", throwable);
            }
            LogUtils.d(TAG, "getGoodsSync(), goods = " + goods);
            return goods != null ? goods.toString() : null;
        }

        // The parcel goes to the core as received from the client; its fields arrive in the order
        // RedeemParamsParcel writes them.
        @Override
        public String onRedeemSync(RedeemParamsParcel params) throws RemoteException {
            RedeemRespV2 redeemRespV2 = null;
            try {
                redeemRespV2 = LuckyDogCore.getInstance().onRedeemSync(params);
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "onRedeemSync: ", throwable);
            }
            LogUtils.d(TAG, "onRedeemSync(), redeemRespV2 = " + redeemRespV2);
            return redeemRespV2 != null ? redeemRespV2.toString() : null;
        }

        @Override
        public String getRedeemRecordSync() throws RemoteException {
            List<?> redeemRecords = null;
            try {
                redeemRecords = LuckyDogCore.getInstance().getRedeemRecordSync();
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "getRedeemRecordSync: ", throwable);
            }
            LogUtils.d(TAG, "getRedeemRecordSync, redeemRecords = " + redeemRecords);
            return redeemRecords != null ? redeemRecords.toString() : null;
        }

        @Override
        public String getGoodsRecoverySync() throws RemoteException {
            GoodsRecovery result = null;
            try {
                result = LuckyDogCore.getInstance().getGoodsRecoverySync();
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "getGoodsRecoverySync: ", throwable);
            }
            LogUtils.d(TAG, "getGoodsRecoverySync(), result = " + result);
            return result != null ? result.toString() : null;
        }

        // Same catch, log and return-null pattern as the other guarded calls, applied to the
        // consume request parcel.
        @Override
        public String consumeSync(ConsumeParamsParcel params) throws RemoteException {
            ConsumeResponse consumeResponse = null;
            try {
                consumeResponse = LuckyDogCore.getInstance().consumeSync(params);
            } catch (Throwable throwable) {
                LogUtils.d(TAG, "consumeSync: ", throwable);
            }
            LogUtils.d(TAG, "consumeSync(), consumeResponse = " + consumeResponse);
            return consumeResponse != null ? consumeResponse.toString() : null;
        }
    };

    public static final String TAG = "LuckyDogService";
}
