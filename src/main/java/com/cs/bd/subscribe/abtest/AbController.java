/*
 * Keeps per-id daily show counters and last-shown timestamps for subscription pages and ads in the
 * "subscribeSdkCfg" shared preferences, and answers spacing and install-age questions from them.
 * The save methods bump today's count, or restart it at 1 on a new calendar day, and then stamp
 * the current time. The count getters read that stamp and store 0 when it falls on another day, so
 * counts reset lazily on the first read or write after the date changes. isExpandSplitTime
 * combines both stamps of one id to enforce a minimum gap, and calculateCDays reports the number
 * of days since install.
 */
package com.cs.bd.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.commerce.AdManager;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;
import com.cs.bd.subscribe.util.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 已展示的广告次数，已展示的订阅次数，记录上次广告和上次订阅的展示时间 保存广告、订阅时调用
 */
public class AbController {
    /**
     * Key prefixes only; every read and write appends the id, so id 5 uses "last_subscribe_time5"
     * and each id keeps its own stamp and count.
     */
    public static final String LAST_SUBSCRIBE_TIME = "last_subscribe_time";
    public static final String LAST_AD_TIME = "last_ad_time";
    public static final String CURRENT_SUBSCRIBE_COUNTS = "current_subscribe_counts";
    public static final String CURRENT_AD_COUNTS = "current_ad_counts";

    /**
     * 保存订阅的展示时间和次数
     *
     * @param context
     * @param id      订阅的id
     */
    public static void saveSubscribeTimeAndCount(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        // A missing stamp reads as 0, the epoch, which never falls on today's date, so the first
        // show ever starts the count at 1.
        long lastTime = pf.getLong(LAST_SUBSCRIBE_TIME + id, 0);
        if (isSameDate(new Date(), new Date(lastTime))) {
            int count = pf.getInt(CURRENT_SUBSCRIBE_COUNTS + id, 0) + 1;
            pf.edit().putInt(CURRENT_SUBSCRIBE_COUNTS + id, count).commit();
            Logger.e("订阅今日展示的次数--->" + count);
        } else {
            pf.edit().putInt(CURRENT_SUBSCRIBE_COUNTS + id, 1).commit();
            Logger.e("订阅今日展示的次数为1");
        }
        // The stamp is written after the count, so the next call compares its date against this
        // show's day; each commit writes synchronously.
        pf.edit().putLong(LAST_SUBSCRIBE_TIME + id, System.currentTimeMillis()).commit();
        Logger.e("保存订阅的展示时间");
    }

    /**
     * 获取订阅的最后一次展示时间
     *
     * @param context
     * @param id      订阅的id
     * @return 毫秒数
     */
    public static long getLastSubscribeShowTime(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        return pf.getLong(LAST_SUBSCRIBE_TIME + id, 0);
    }

    /**
     * 获取订阅已展示的次数
     *
     * @param context
     * @param id      订阅的id
     * @return 订阅已展示的次数
     */
    public static int getSubscribeShowCounts(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        long lastShowTime = getLastSubscribeShowTime(context, id);
        // Lazy reset: if the last show was on an earlier day, the stored count is overwritten with
        // 0 before returning. For example, three shows yesterday and a query today writes 0 and
        // returns 0.
        if (!isSameDate(new Date(), new Date(lastShowTime))) {
            pf.edit().putInt(CURRENT_SUBSCRIBE_COUNTS + id, 0).commit();
            Logger.e("加载订阅时间間距大于12小时（换了一天）重置今天订阅展示的次数0次");
        }
        return pf.getInt(CURRENT_SUBSCRIBE_COUNTS + id, 0);
    }

    /**
     * 保存广告的展示时间和次数
     */
    public static void saveAdTimeAndCount(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        // Same logic as saveSubscribeTimeAndCount, but with the ad key prefixes, so ad and
        // subscription counts never mix.
        long lastTime = pf.getLong(LAST_AD_TIME + id, 0);
        if (isSameDate(new Date(), new Date(lastTime))) {
            int count = pf.getInt(CURRENT_AD_COUNTS + id, 0) + 1;
            pf.edit().putInt(CURRENT_AD_COUNTS + id, count).commit();
            Logger.e("广告今日展示的次数--->" + count);
        } else {
            pf.edit().putInt(CURRENT_AD_COUNTS + id, 1).commit();
            Logger.e("广告今日展示的次数为1");
        }
        pf.edit().putLong(LAST_AD_TIME + id, System.currentTimeMillis()).commit();
        Logger.e("保存广告的展示时间");
    }

    /**
     * 获取广告的最后一次展示时间
     *
     * @return 毫秒数
     */
    public static long getLastAdShowTime(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        return pf.getLong(LAST_AD_TIME + id, 0);
    }

    /**
     * 获取广告已展示的次数
     *
     * @return 广告已展示的次数
     */
    public static int getAdShowCounts(Context context, int id) {
        SharedPreferences pf = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg",
                Context.MODE_PRIVATE);
        long lastShowTime = getLastAdShowTime(context, id);
        // Same lazy reset as getSubscribeShowCounts, applied to the ad counter.
        if (!isSameDate(new Date(), new Date(lastShowTime))) {
            pf.edit().putInt(CURRENT_AD_COUNTS + id, 0).commit();
            Logger.e("加载广告时间間距大于12小时（换了一天）重置今天广告展示的次数0次");
        }
        return pf.getInt(CURRENT_AD_COUNTS + id, 0);
    }

    /**
     * 比较两个日期是否相同
     *
     * @param date1
     * @param date2
     * @return
     */
    private static boolean isSameDate(Date date1, Date date2) {
        // Only year, month and day-of-month are compared, in the default time zone, so the time of
        // day is ignored: 23:59 and 00:01 of the next day count as different dates.
        Calendar cal1 = Calendar.getInstance();// 使用默认时区和语言环境获得一个日历
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
        boolean isSameMonth = isSameYear && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH));
        // 当月的某一天
        return isSameMonth && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 距离上一次广告和订阅的展现时间，是否间隔大于等于指定时间间隔(分钟)
     *
     * @param mSplitTime
     * @return true 已经超过指定分钟 false 还没到指定分钟
     */
    public static boolean isExpandSplitTime(Context context, int mSplitTime, int id) {
        Long lastSubscribeShowTime = AbController.getLastSubscribeShowTime(context, id);
        Long lastAdShowTime = AbController.getLastAdShowTime(context, id);
        // The larger stamp is the most recent show of either kind for this id; if neither was ever
        // shown, both are 0 and any positive split has already passed.
        long lastshowTime = Math.max(lastSubscribeShowTime, lastAdShowTime);
        long mNowTime = System.currentTimeMillis();
        // Minutes are converted to milliseconds in long arithmetic, so large minute values cannot
        // overflow int. Example: a split of 30 is 1,800,000 ms; a show 10 minutes ago gives
        // 600,000, which is less, so the method returns false.
        if (mNowTime - lastshowTime < (mSplitTime * 1000L * 60L)) {//距离上一次展现时间没有超过指定分钟
            Logger.i("距离上一次展示时间没超过" + mSplitTime + "分钟");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 计算今天是安装后的第几天
     */
    public static int calculateCDays(Context context) {
        boolean haveAd = false;
        // Calling into AdManager throws NoClassDefFoundError when that class is absent at runtime,
        // which leaves haveAd false and selects the local calculation.
        try { // 在编译的时候去掉 广告SDK 判断是否有广告SDK
            AdManager.getInstance(context).isInterfaceAdSdk();
            haveAd = true;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        LocalConfig localConfig = SubscribeManager.getInstance(context).getLocalConfig();
        if (haveAd) {//有广告SDK的按SDK
            return AdManager.calculateCDays(context, localConfig.getInstallTimeStamp());
        } else {//没广告SDK，自己算
            // Integer division truncates, so 36 hours since install gives 1. Less than a day, or
            // an install stamp in the future, gives 0 or less, which is reported as day 1.
            int days = (int) ((System.currentTimeMillis() - localConfig.getInstallTimeStamp()) / (24 * 60 * 60 * 1000));
            return days <= 0 ? 1 : days;
        }
    }
}
