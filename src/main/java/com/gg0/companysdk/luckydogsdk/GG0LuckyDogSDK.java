/*
 * Bridges a Unity game to the LuckyDog SDK through static methods only. init must run first: it
 * stores the context, builds the SDK parameters, sets up the SDK singleton and registers a
 * receiver that records when a reward arrives. The update methods start asynchronous SDK fetches,
 * cache the results in static fields and tell a named Unity GameObject method whether they worked
 * by sending "1" or "0". The plain getters then read those caches, returning "-1" (or -1) until a
 * fetch has succeeded. showSlot and didUserGetReward work as a pair through a shared reward flag.
 */
package com.gg0.companysdk.luckydogsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.LuckyDogStatisticsParams;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.util.SlotBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import flow.frame.async.CoreTask;
import flow.frame.util.callback.Callback;

import java.lang.reflect.Field;
import java.util.List;

public class GG0LuckyDogSDK {
    public static final String TAG = "GG0LuckyDogSDK";
    /**
     * Null until init runs; most methods below use it without a null check, so init must come
     * first.
     */
    public static LuckyDogSdk luckyDogSdk;
    /**
     * Assigned by init and used later for the install-time lookup, the slot display and statistics
     * uploads.
     */
    public static Context context;
    /**
     * Each init call creates and registers a new receiver and overwrites this field.
     */
    public static SlotBroadcastReceiver rewardedBroadcastReceiver ;
    /**
     * Caches filled by the asynchronous update methods and read by the synchronous getters; they
     * keep their last value until a later fetch replaces them.
     */
    private static Currency CurrentCurrencyInfo;
    private static UserInfoV2 CurrentUserInfo;
    private static List<Goods> currentGoods;
    private static GoodsRecovery currentGoodsRecovery;
    /**
     * Cleared at the start of every showSlot and set to true only by the reward receiver.
     */
    private static boolean didUserGetRewardStatus = false;


    /**
     * Must run before every other method, because they all depend on the SDK instance or the
     * context stored here.
     */
    public static void init(Context activity, String cid, String channelCode, int svrFlag, int country, String apiKey, String apiSecret, boolean logEanble, boolean testServer, String apiKeyForCharge, String apiSecretForCharge) {


        context = activity;

        // The flag comes from the application's manifest meta-data; if the lookup throws,
        // including when there is no meta-data bundle, the exception is caught and the default of
        // false is kept.
        boolean useBubbleStyle = false;
        try {
            useBubbleStyle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("UseBubbleStyleForLuckyDog", false);
        }catch (Exception e){
            e.printStackTrace();
        }

        Params params = new Params()
                .setCid(cid)
                .setChannel(200)
                .setDataChannel(channelCode)  // string类型，自定义渠道
                .set105StatisticsProductId(svrFlag)
                .setBuyChannel(null) // string类型，自定义购买渠道
                .setInstallTimestamp(getFirstInstallTime()) // long类型，时间戳, 安装时间
                .setLogEnable(logEanble)
                .setHelpInit(true)
                .setTestServer(testServer)
                .setUserFrom(country)
                .setApiKey(apiKey)
                .setIsBubbleDragon(useBubbleStyle)
                .setApiSecret(apiSecret);
                // The upload key and secret are set only when both are non-empty; if either is
                // missing, neither one is set.
                if(!TextUtils.isEmpty(apiKeyForCharge) && !TextUtils.isEmpty(apiSecretForCharge)) {
                    params.setApiKeyForUpload(apiKeyForCharge);
                    params.setApiSecretForUpload(apiSecretForCharge);
                }

        // The context has to be assigned before this call, which is why that assignment comes
        // first in init.
        luckyDogSdk = LuckyDogSdk.getInstance(context);
        luckyDogSdk.setup(params);

        rewardedBroadcastReceiver = new SlotBroadcastReceiver() {
            @Override
            protected void onRewarded(WinAward winAward, @Nullable Integer slotScene) {
                super.onRewarded(winAward, slotScene);
                Log.i("SlotBroadcastReceiver", "rewardedBroadcastReceiver: 收到奖励："+winAward + " slotScene "+slotScene);
                // Lets didUserGetReward report that a reward came in after the most recent
                // showSlot.
                didUserGetRewardStatus = true;
            }
        };

        // The receiver is registered with the context stored above, so init must have a usable
        // context.
        rewardedBroadcastReceiver.register(context);

    }


    /**
     * Entry point for Unity, which uses the player's current activity as the context.
     */
    public static void init(String cid, String channelCode, int svrFlag, int country, String apiKey, String apiSecret, boolean logEanble, boolean testServer, String apiKeyForCharge, String apiSecretForCharge) {
        init(UnityPlayer.currentActivity, cid, channelCode, svrFlag, country, apiKey, apiSecret, logEanble, testServer, apiKeyForCharge, apiSecretForCharge);
    }


    /**
     * Reads the public firstInstallTime field of PackageInfo by reflection; any exception, such as
     * an unknown package, leaves the result at -1.
     */
    private static long getFirstInstallTime() {
        long time = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Field field = PackageInfo.class.getField("firstInstallTime");
            time = field.getLong(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Does nothing while the SDK reports it is not ready; the same rule holds for openGiftCard and
     * openCashOut.
     */
    public static void openDetail() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openDetail();
        }
    }

    public static void openGiftCard() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openGiftCard();
        }
    }

    public static void openCashOut() {
        if (luckyDogSdk.isReady()) {
            luckyDogSdk.openCashOut();
        }
    }

    /**
     * Returns true only when the scene is available and a show was requested; an unavailable scene
     * or any exception gives false. The reward flag is cleared first, so a reward from an earlier
     * show is not counted for this one.
     */
    public static boolean showSlot(int sceneID){
        //每次显示广告前都要重置一下是否获得过奖励的状态

        didUserGetRewardStatus = false;
        try{
            SlotPossibility slotPossibility = luckyDogSdk.getSlotPossibilitySync(sceneID);
            //判断广告场景是否可用
            if (slotPossibility.isAvailable()) {
                Log.i(TAG, "Slot(sceneID:"+sceneID+") available is true");
                // Fetches the singleton by context rather than through the static field before
                // showing the slot.
                LuckyDogSdk.getInstance(context).showSlot(slotPossibility);
                return true;
            } else {
                Log.i(TAG, "Slot(sceneID:"+sceneID+") available is False, Reason:" + slotPossibility.getMsg());
                return false;

            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Stays true after a reward until the next showSlot clears it, so reading it twice gives the
     * same answer.
     */
    public static boolean didUserGetReward() {
        return didUserGetRewardStatus;
    }

    /**
     * The only readiness check that also copes with init not having run.
     */
    public static boolean isSDKReady() {
        if(luckyDogSdk == null) {
            return false;
        }
        return luckyDogSdk.isReady();
    }

    /**
     * The Unity callback gets "1,type,content" on a successful claim and "0" otherwise. For
     * example, a first award with type 2 and content "100" sends "1,2,100".
     */
    public static void launchEvent(int triggerTimes, final String callbackGameObjectName, final String callbackMethodName) {

        luckyDogSdk.launchEvent(triggerTimes, new CoreTask.TaskListener<CustomEventResult>() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(CustomEventResult customEventResult) {
                Log.i(TAG, "onSuccess " + customEventResult.getMsg());
                // Only this exact message counts as a claim; any other message on success is
                // reported as "0", the same as a failure.
                if (customEventResult.getMsg().equals("Claim successfully")) {
                    // Only the first award in the response is reported; the rest are ignored.
                    WinAward award = (WinAward) customEventResult.getResp().getAwards().get(0);
                    String msg = "";

                    msg += "1";
                    msg += ",";

                    msg += award.getType();
                    msg += ",";

                    msg += award.getContent();

                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, msg);

                } else {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                Log.i(TAG, "onFailure");
                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
            }


            @Override
            public void onDone() {
                Log.i(TAG, "onDone");
            }
        });
    }


    /**
     * A null result sends "0" and leaves any earlier cached user info in place.
     */
    public static void UpdateUserInfo(final String callbackGameObjectName, final String callbackMethodName) {
        luckyDogSdk.getCredits(new Callback<UserInfoV2>() {
            @Override
            public void onCall(UserInfoV2 userInfo) {
                Log.i(TAG, "UpdateUserInfo Finish.");
                if (userInfo != null) {
                    CurrentUserInfo = userInfo;
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
                } else {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                }
            }
        });
    }

    /**
     * Returns "-1" until UpdateUserInfo has cached a user; GetCoin, GetCurrencyFlag and getCountry
     * follow the same rule, with GetCoin returning the int -1.
     */
    public static String GetCash() {
        if (CurrentUserInfo == null) {
            return "-1";
        } else {
            return CurrentUserInfo.getCash();
        }
    }

    public static int GetCoin() {
        if (CurrentUserInfo == null) {
            return -1;
        } else {
            return CurrentUserInfo.getPoint();
        }
    }


    public static String GetCurrencyFlag() {
        if (CurrentUserInfo == null) {
            return "-1";
        } else {
            return CurrentUserInfo.getCurrency();
        }
    }

    public static String getCountry() {
        if (CurrentUserInfo == null) {
            return "-1";
        } else {
            return CurrentUserInfo.getCountry();
        }
    }

    /**
     * Like UpdateUserInfo: only a non-null currency replaces the cache, and a null keeps the
     * earlier value and sends "0".
     */
    public static void updateCurrencyInfo(final String callbackGameObjectName, final String callbackMethodName) {
        luckyDogSdk.getCurrency(new Callback<Currency>() {
            @Override
            public void onCall(Currency currency) {
                Log.i(TAG, "UpdateCurrencyInfo Finish.");
                if (currency != null) {
                    CurrentCurrencyInfo = currency;
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
                } else {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                }
            }
        });
    }

    /**
     * Returns "-1" until updateCurrencyInfo has succeeded; otherwise the rate is turned into text
     * with String.valueOf. getScale and getLocalCurrency behave the same way.
     */
    public static String getDollarCurrencyRate() {
        if (CurrentCurrencyInfo == null) {
            return "-1";
        } else {
            return String.valueOf(CurrentCurrencyInfo.getDollar_currency_rate()) ;
        }
    }




    public static String getScale() {
        if(CurrentCurrencyInfo == null) {
            return "-1";
        } else {
            return String.valueOf(CurrentCurrencyInfo.getScale());
        }
    }

    public static String getLocalCurrency() {
        if(CurrentCurrencyInfo == null) {
            return "-1";
        } else {
            return String.valueOf(CurrentCurrencyInfo.getLocalCurrency());
        }
    }

    public static void updateGoodsInfo(final String callbackGameObjectName, final String callbackMethodName) {
        Log.i(TAG, "updateGoodsInfo");
        // Any successful result replaces the cached list, even a null or empty one, and still
        // sends "1"; isGoodsInfoValid is what tells a usable list apart.
        luckyDogSdk.getGoods(0, new CoreTask.TaskListener<List<Goods>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                Log.i(TAG, "updateGoodsInfo onSuccess");
                currentGoods = goodsList;
                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                Log.i(TAG, "updateGoodsInfo onFailure");
                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Requires a list that is both non-null and non-empty.
     */
    public static boolean isGoodsInfoValid() {
        return currentGoods != null && currentGoods.size() > 0;
    }

    /**
     * Goods are joined with "," and each one's fields with "|", in this order:
     * id|type|name|image|price|pointPrice|description|stock|redeemWay. Two goods give
     * "A-fields,B-fields". With no valid list, the result is "".
     */
    public static String getGoodsInfo() {
        if (!isGoodsInfoValid())
            return "";

        String goodsInfo = "";
        for (Goods goods : currentGoods) {
            // The comma goes before every record except the first, because after the first record
            // the string is never empty again.
            if (!TextUtils.isEmpty(goodsInfo)) {
                goodsInfo += ",";
            }
            goodsInfo += goods.getId();
            goodsInfo += "|";
            goodsInfo += goods.getType();
            goodsInfo += "|";
            goodsInfo += goods.getName();
            goodsInfo += "|";
            goodsInfo += goods.getImage();
            goodsInfo += "|";
            goodsInfo += goods.getPrice();
            goodsInfo += "|";
            goodsInfo += goods.getPointPrice();
            goodsInfo += "|";
            if (goods.getDescription() == null) {
                // Adding a null reference to a string appends the four letters "null", so the
                // field count stays the same.
                goodsInfo += null;
            } else {
                // Commas in the description become "[comma]" so they cannot be read as record
                // separators; no other field is escaped this way.
                goodsInfo += goods.getDescription().replace(",", "[comma]");
            }
            goodsInfo += "|";
            goodsInfo += goods.getStock();
            goodsInfo += "|";
            goodsInfo += goods.getRedeemWay();
        }
        Log.i(TAG, "getGoodsInfo:" + goodsInfo);

        return goodsInfo;
    }

    // 兑换物品
    public static void Redeem(final String callbackGameObjectName, final String callbackMethodName, int id, int costType, String payAccount, int payAccountType) {
        Log.i(TAG, "Redeem");
        // The pay account and its type are set only when the account text is non-empty; otherwise
        // payAccountType is ignored.
        RedeemParamsParcel params = new RedeemParamsParcel();
        params.setGoodsId(id);
        params.setCostType(costType);

        if (!TextUtils.isEmpty(payAccount)) {
            params.setPayAccount(payAccount);
            params.setPayAccountType(payAccountType);
        }

        luckyDogSdk.onRedeem(params, new CoreTask.TaskListener<RedeemRespV2>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(RedeemRespV2 redeemRespV2) {
                Log.i(TAG, "Redeem onSuccess redeemRespV2 == null ? " + (redeemRespV2 == null));

                // A success callback with no response object is reported to Unity as a failure.
                if (redeemRespV2 == null) {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
                } else {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                Log.i(TAG, "Redeem onFailure");
                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
            }

            @Override
            public void onDone() {

            }
        });
    }

    public static void updateGoodsRecovery(final String callbackGameObjectName, final String callbackMethodName) {
        Log.i(TAG, "updateGoodsRecovery");
        luckyDogSdk.getGoodsRecovery(new CoreTask.TaskListener<GoodsRecovery>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GoodsRecovery goodsRecovery) {
                Log.i(TAG, "updateGoodsRecovery onSuccess");
                // Even a null result is stored, which isGoodsRecoveryValid then reports as
                // invalid.
                currentGoodsRecovery = goodsRecovery;

                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "1");
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                Log.i(TAG, "updateGoodsRecovery onFailure");
                UnityPlayer.UnitySendMessage(callbackGameObjectName, callbackMethodName, "0");
            }

            @Override
            public void onDone() {
            }
        });
    }

    public static boolean isGoodsRecoveryValid() {
        return currentGoodsRecovery != null;
    }

    /**
     * Callers must check isGoodsRecoveryValid first, because the cache is read here without a null
     * check. The recovery time is turned into text by string concatenation.
     */
    public static String getGoodsRecovery() {
        return "" + currentGoodsRecovery.getRecoveryTime();
    }


    /**
     * Uses the stored context both for the singleton and for the builder, which is passed to the
     * SDK without being built here.
     */
    public static void uploadLuckyDogStatistics(int adSource, String sender, String tabCategory, String position, String associatedObj) {
        LuckyDogSdk.getInstance(context).uploadLuckyDogStatistics(new LuckyDogStatisticsParams.Builder(context, adSource)
                .sender(sender)
                .tabCategory(tabCategory)
                .position(position)
                .associatedObj(associatedObj)
        );
    }



}
