/*
 * Public entry points for this module's UI and ad events, each sending one option code as a
 * sequence-103 record. Every method starts from getDefaultBuilder, which sets the function ID from
 * getFunId and puts LuckyDogCore's statistic version code in the ad-ID column. The method then
 * fills the columns its event uses and passes the result to uploadAppCustomEvent, which queues an
 * asynchronous upload. Many methods also put getFrom's "1" or "2" in the remark column, so an
 * event can be split by whether the info flow started it.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统计
 *
 */
public class Statistics extends BaseSeq103OperationStatistic {
    /**
     * These annotations are kept only in source and have no checks attached. They only document
     * which constants a String parameter expects; any string compiles and is uploaded as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        String NATIVE = "1";
        String INFO_FLOW = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReturnType {
        String CLOSE_BUTTON = "1";
        String BACK = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionGiveUp {
        String FROM_LEAVE = "1";
        String FROM_STAY = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SlotStyle {
        String DEFAULT = "1"; //默认模式，先广告后老虎机   广告加主动关闭按钮
        String REWARD_FIRST = "2"; //先老虎机后广告   主动关闭按钮
        String SPIN = "3"; //转盘模式 加主动关闭按钮
        String AD_FIRST = "4";//先广告后老虎机 广告带完成按钮
        String REWARD_FIRST_NO_SLOT = "5";//先老虎机后广告 老虎机带领取按钮，广告无完成按钮
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupType {
        String ORDINARY = "1";
        String SLOT = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickSlotPosition {
        String FROM_POPUP = "1";
        String FROM_DETAIL = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdShowPosition {
        String FROM_SLOT = "1";
        String FROM_RAFFLE = "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScratcherPosition {
        String FROM_TOP = "1";
        String FROM_BOTTOM = "2";
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScratcherUpResult {
        String FROM_REWARD = "1";
        String FROM_NOT_REWARD = "2";
    }



    @Retention(RetentionPolicy.SOURCE)
    public @interface RedeemType {
        String FROM_TOKEN = "1";
        String FROM_CASH = "2";
    }


    public static final String TAG = "Statistics";
    private static final String FALSE = String.valueOf(0);
    private static final String TRUE = String.valueOf(1);
    /**
     * 展示弹窗 f000
     */
    private static final String CODE_SHOW_POPUP_F000 = "popup_f000";
    /**
     * 弹出TOAST弹窗 f000
     */
    private static final String CODE_SHOW_POPUP_TOAST = "popup_toast";
    /**
     * 弹窗点击 a000
     */
    private static final String CODE_POPUP_A000 = "popup_a000";
    /**
     * 老虎机点击 a000
     */
    private static final String CODE_CLICK_SLOT_A000 = "slot_a000";
    /**
     * 领取动作完成 fin
     */
    private static final String CODE_COMPLETED_SLOT_A000 = "slot_fin";
    /**
     * 关闭插屏 close
     */
    private static final String CODE_SLOT_CLOSE = "slot_close";
    /**
     * 首页点击 a000
     */
    private static final String CODE_CLICK_HOME = "home_a000";
    /**
     * 转2次老虎机 f000
     */
    private static final String CODE_SHOW_POPUP_SLOT = "slot_f000";
    /**
     * 领取奖励 a000
     */
    private static final String CODE_POPUP_REWARD_A000 = "popup_reward_a000";
    /**
     * 弹窗关闭 close
     */
    private static final String CODE_POPUP_CLOSE = "popup_close";

    /**
     * 领取奖励
     */
    private static final String CODE_POPUP_REWARD = "popup_reward";
    /**
     * 弹窗广告展示成功 sus
     */
    private static final String CODE_POPUP_AD_F000_SUS = "popup_ad_f000_sus";
    /**
     * 弹窗广告展示失败 fail
     */
    private static final String CODE_POPUP_AD_F000_FAIL = "popup_ad_f000_fail";
    /**
     * 弹窗跳转详情 gotoinfo
     */
    private static final String CODE_GOTOINFO = "gotoinfo";
    /**
     * 请求广告
     */
    private static final String CODE_AD_REQUEST = "ad_request";
    /**
     * 广告显示
     */
    private static final String CODE_AD_LOAD = "ad_load";
    /**
     * 广告结果返回
     */
    private static final String CODE_AD_REQUEST_SUS = "ad_request_sus";
    /**
     * inner广告显示成功
     */
    private static final String CODE_INNER_AD_F000_SUS = "luckysub_in";

    /**
     * 进入抽奖详情 f000
     */
    private static final String CODE_INFO_INTER_F000 = "info_inter_f000";
    /**
     * 点击刷新
     */
    private static final String CODE_REFRESH_A000 = "refresh_a000";
    /**
     * tab上点击积分流水
     */
    private static final String CODE_TOKEN_ENTER = "token_enter";
    /**
     * tab上点击cash
     */
    private static final String CODE_CASH_ENTER = "cash_enter";
    /**
     * tab上点击brc广告展示成功 sus
     */
    private static final String CODE_INFO_AD_F000_SUS = "info_ad_f000_sus";
    /**
     * tab上点击brc广告展示失败 fail
     */
    private static final String CODE_INFO_AD_F000_FAIL = "info_ad_f000_fail";
    /**
     * 触发返回按钮
     */
    private static final String CODE_INFO_BACK = "info_back";

    /**
     * 刮刮乐展示 f000
     */
    private static final String CODE_SCRATCHER_F000 = "scratcher_f000";
    /**
     * 刮刮乐擦拭
     */
    private static final String CODE_SCRATCHER_WIPE = "scratcher_wipe";
    /**
     * 刮刮乐顶部提示
     */
    private static final String CODE_SCRATCHER_UP = "scratcher_up";
    /**
     * 刮刮乐底部提示
     */
    private static final String CODE_SCRATCHER_DOWN = "scratcher_down";
    /**
     * 刮刮乐弹窗展示
     */
    private static final String CODE_SCRATCHER_POPUP = "scratcher_popup";
    /**
     * 点击弹窗的back箭头或者关闭按钮
     */
    private static final String CODE_SCRATCHER_BACK = "scratcher_back";
    /**
     * 点击弹窗继续
     */
    private static final String CODE_SCRATCHER_CONTI = "scratcher_conti";

    /**
     * 兑换展示
     */
    private static final String CODE_REDEEM_WINDOW_SHOW = "redeem_info";
    /**
     * 兑换界面进入下一个界面
     */
    private static final String CODE_REDEEM_A000 = "redeem_a000";

    /**
     * Each option code in this group is sent by exactly one upload method below.
     */
    private static final String CODE_CASHOUT = "cashout";
    private static final String CODE_CASH_OUT_BTN_CLICK = "cashout_a000";

    private static final String CODE_RETRY_BTN_CLICK = "retry_a000";
    private static final String CODE_GIFT_F000 = "gift_f000";
    private static final String CODE_GIFT_A000 = "gift_a000";
    private static final String CODE_GIFT_INFO_F000 = "gift_info_f000";
    private static final String CODE_SUBMIT_BTN_CLICK = "submit_a000";
    private static final String CODE_REDEEM_INTER_F000 = "redeem_inter_f000";

    /**
     * Package-private starting point for every event here. The function ID is 1781 from getFunId,
     * and no method here replaces the ad-ID value set on this line. The entrance and timestamp
     * flag come from the Builder constructor.
     */
    static StatisticParams.Builder getDefaultBuilder(Context context, String optionCode) {
        StatisticParams.Builder builder = new StatisticParams.Builder(context, getFunId(), optionCode);
        builder.aId(LuckyDogCore.getInstance().getStatisticVersionCode());
        return builder;
    }

    /**
     * 弹窗点击 a000
     */

    public static void uploadClickPopupWindow(Context context, String module) {
        // Sender holds the module name and remark holds getFrom's source flag. All other columns
        // keep their defaults.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_A000);
        builder.sender(module);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 弹出TOAST弹窗 f000
     */
    public static void uploadShowPopupToast(Context context, String module, @PopupType String type) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SHOW_POPUP_TOAST);
        builder.sender(module);
        // The popup type ("1" ordinary, "2" slot) goes in the tab-category column, the same column
        // the other popup methods use for it.
        builder.tabCategory(type);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 展示转2次 f000
     */
    public static void uploadShowSlot(Context context, String module) {
        // Only the module is added, so tab category, position and remark stay unset.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SHOW_POPUP_SLOT);
        builder.sender(module);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 关闭插屏 close
     */
    public static void uploadCloseSlotPopupWindow(Context context, String module, @PopupType String type, @PositionGiveUp String giveUp) {
        // Popup type goes in tab category and the give-up origin ("1" leave, "2" stay) goes in
        // position.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SLOT_CLOSE);
        builder.sender(module);
        builder.tabCategory(type);
        builder.position(giveUp);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 首页点击 a000
     */
    public static void uploadClickHome(Context context, String module, @SlotStyle String slotStyle) {
        // The slot style ("1" to "5") goes in tab category, so home clicks can be split by
        // presentation mode.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_CLICK_HOME);
        builder.sender(module);
        builder.tabCategory(slotStyle);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 点击领取奖励
     */
    public static void uploadClickReward(Context context, String module) {
        // Sends popup_reward_a000 for the click, while uploadPopupReward sends popup_reward. Both
        // carry only the module.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_REWARD_A000);
        builder.sender(module);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 弹窗关闭 close
     */
    public static void uploadClosePopupWindow(Context context, String module, @PopupType String type, @ReturnType String click) {
        // Position records which control closed the popup ("1" close button, "2" back). A null
        // value is appended as the text "null".
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_CLOSE);
        builder.sender(module);
        builder.tabCategory(type);
        builder.position(click);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Overload for closes with no known control; it forwards null as the return type.
     */
    public static void uploadClosePopupWindow(Context context, String module, @PopupType String type) {
        uploadClosePopupWindow(context, module, type, null);
    }

    /**
     * 领取奖励
     */
    public static void uploadPopupReward(Context context, String module) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_REWARD);
        builder.sender(module);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 领取动作完成
     */
    public static void uploadSlotCompleted(Context context, String module, @PopupType String type, @PositionGiveUp String giveUp, String prize) {
        // Same layout as uploadCloseSlotPopupWindow, plus the prize text in associated object and
        // the source flag in remark.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_COMPLETED_SLOT_A000);
        builder.sender(module);
        builder.tabCategory(type);
        builder.position(giveUp);
        builder.associatedObj(prize);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 弹窗广告展示成功 sus
     */
    public static void uploadPopupAdShowSuceess(Context context, String module, int adType) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_AD_F000_SUS);
        // The ad type number is stored as decimal text; for example, adType 7 becomes "7" in
        // associated object.
        builder.associatedObj(String.valueOf(adType));
        builder.remark(getFrom(context));
        builder.sender(module);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 展示弹窗
     */
    public static void uploadShowPopupWindow(Context context, String module) {
        // The popup show and ad-failure events both carry the module and the source flag.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SHOW_POPUP_F000);
        builder.sender(module);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 弹窗跳转详情 gotoinfo
     */
    public static void uploadPopupGoDetails(Context context, String module) {
        // Carries only the module, without the source flag.
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_GOTOINFO);
        builder.sender(module);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * 弹窗广告展示失败 fail
     */
    public static void uploadPopupAdShowFail(Context context, String module) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_POPUP_AD_F000_FAIL);
        builder.sender(module);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }


    /**
     * Position records whether the slot was clicked from the popup ("1") or the detail page ("2").
     */
    public static void uploadClickSlot(Context context, String module, @ClickSlotPosition String position) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_CLICK_SLOT_A000);
        builder.sender(module);
        builder.position(position);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Overload without a module: the sender is null and appears as "null" in the record.
     */
    public static void uploadClickSlot(Context context, @ClickSlotPosition String position) {
        uploadClickSlot(context,null,position);
    }



    /**
     * The ad request, load and request-success events all put the ad ID as text in associated
     * object. Only the success event also records the module and the precache flag.
     */
    public static void uploadAdRequest(Context context, int adId) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_AD_REQUEST);
        builder.associatedObj(String.valueOf(adId));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadAdLoad(Context context, int adId) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_AD_LOAD);
        builder.associatedObj(String.valueOf(adId));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadAdRequestSuccess(Context context, String module, int adId, boolean isPrecache) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_AD_REQUEST_SUS);
        builder.sender(module).associatedObj(String.valueOf(adId));
        // Precache requests are marked "1" in tab category and all others "2", so the two stay
        // separable.
        builder.tabCategory(isPrecache ? "1" : "2");
        uploadAppCustomEvent(builder.build());
    }


    public static void uploadDetailShow(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_INFO_INTER_F000);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * The raffle value goes in tab category and the numeric type, as text, goes in position.
     */
    public static void uploadClickRaffleRefresh(Context context, String raff, int type) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_REFRESH_A000);
        builder.tabCategory(raff);
        builder.position(String.valueOf(type));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * The token, cash and back events on the detail page send only the columns getDefaultBuilder
     * sets.
     */
    public static void uploadDetailClickToken(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_TOKEN_ENTER);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadDetailClickCash(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_CASH_ENTER);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Same layout as the popup ad events, but for the detail page: raffle in tab category, ad type
     * in associated object, source flag in remark.
     */
    public static void uploadDetailAdShowSuccess(Context context, String raff, int type) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_INFO_AD_F000_SUS);
        builder.tabCategory(raff);
        builder.associatedObj(String.valueOf(type));
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadDetailAdShowFail(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_INFO_AD_F000_FAIL);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadDetailClickBack(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_INFO_BACK);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Every scratcher event puts the raffle in tab category and the source flag in remark. The
     * wipe and top-result events also fill position.
     */
    public static void uploadscratcherShow(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_F000);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Position holds where the wipe happened: "1" top, "2" bottom.
     */
    public static void uploadScratcherWipe(Context context, String raff, @ScratcherPosition String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_WIPE);
        builder.tabCategory(raff);
        builder.position(location);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Position holds the top-tip result: "1" rewarded, "2" not rewarded.
     */
    public static void uploadscratcherUpResult(Context context, String raff, @ScratcherUpResult String result) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_UP);
        builder.tabCategory(raff);
        builder.position(result);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadscratcherBottomResult(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_DOWN);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadScratcherRewardShow(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_POPUP);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadScratcherBack(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_BACK);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadScratcherContinue(Context context, String raff) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SCRATCHER_CONTI);
        builder.tabCategory(raff);
        builder.remark(getFrom(context));
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Sends redeem_inter_f000 with no extra columns. The overload that takes a location sends
     * redeem_info instead, so the two record different events.
     */
    public static void uploadRedeemShow(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_REDEEM_INTER_F000);
        uploadAppCustomEvent(builder.build());
    }


    /**
     * Gift-card and redeem events put the RedeemType ("1" token, "2" cash) in the position column.
     */
    public static void uploadGiftCardShow(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_GIFT_F000);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadGiftCardClick(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_GIFT_A000);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadGiftCardDeatilShow(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_GIFT_INFO_F000);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }


    public static void uploadRedeemClick(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_REDEEM_A000);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * The cash-out show and click events send only the default columns, like the retry click
     * below.
     */
    public static void uploadCashOutShow(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_CASHOUT);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadCashOutClick(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_CASH_OUT_BTN_CLICK);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadRedeemShow(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_REDEEM_WINDOW_SHOW);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadRedeemSubmitClick(Context context, @RedeemType String location) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_SUBMIT_BTN_CLICK);
        builder.position(location);
        uploadAppCustomEvent(builder.build());
    }

    public static void uploadRetryBtnClick(Context context) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_RETRY_BTN_CLICK);
        uploadAppCustomEvent(builder.build());
    }

    /**
     * Single route to the base-class uploader. It returns before the record is built, and a record
     * with an empty option code is dropped there.
     */
    public static void uploadAppCustomEvent(final StatisticParams params) {
        uploadSqe103StatisticData(params);
    }

    /**
     * Unlike the other ad events, the remark here is the caller's from value, not getFrom's flag.
     */
    public static void uploadInnerAdShowSuceess(Context context,String from) {
        StatisticParams.Builder builder = getDefaultBuilder(context, CODE_INNER_AD_F000_SUS);
        builder.remark(from);
        uploadAppCustomEvent(builder.build());
    }


    /**
     * Returns From.INFO_FLOW ("2") when LuckyDogCore reports the info-flow flag, and From.NATIVE
     * ("1") otherwise. The context argument is not read.
     */
    private static String getFrom(Context context) {
        if (LuckyDogCore.getInstance().getFromInfoFlow()) {
            return From.INFO_FLOW;
        }
        return From.NATIVE;
    }


    /**
     * Fixed function ID, placed in the first data column and passed as the process ID on upload.
     */
    public static int getFunId() {
        return 1781;
    }

}
