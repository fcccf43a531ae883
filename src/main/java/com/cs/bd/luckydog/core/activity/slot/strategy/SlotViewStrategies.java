/*
 * Maps an integer slot style to a strategy class and creates that strategy by reflection. It also
 * decides whether an ad is due by comparing the current spin count with the configured ad
 * opportunity. REWARD_ONCE is the only strategy that uses a strict comparison.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

public enum SlotViewStrategies {

    /**
     * Declaration order is significant because the ordinal is both the AB style and the index used
     * by getSlotStrategy: DISABLE is 0 through REWARD_ONCE at 5, and reordering changes the
     * mapping.
     */
    DISABLE(null),
    DEFAULT(DefaultSlotStrategy.class),
    REWARD_FIRST(RewardFirstSlotStrategy.class),
    SPIN(SpinSlotStrategy.class),
    AD_FIRST(AdFirstSlotStrategy.class),
    REWARD_ONCE(RewardOnceStrategy.class);

    public static final String TAG = "SlotViewStrategies";
    public final Class<? extends SimpleView> mClz;

    SlotViewStrategies(Class<? extends SimpleView> clz) {
        this.mClz = clz;
    }

    public int getAbStyle(){
        return ordinal();
    }

    public boolean isAvailable() {
        return this != SlotViewStrategies.DISABLE;
    }

    public boolean isRewardAfterAd() {
        return this != SlotViewStrategies.REWARD_ONCE;
    }

    public boolean needShowAd(Context context, int curSpinNum) {
        return needShowAd(context, curSpinNum, isRewardAfterAd());
    }

    public boolean needShowAd(Context context, ITimestampHolder timestampMgr, int eventId) {
        return needShowAd(context, timestampMgr, eventId, isRewardAfterAd());
    }

    public static boolean needShowAd(Context context, ITimestampHolder timestampMgr, int eventId, boolean rewardFirst) {
        // Reads the spin count from the second element of the current event record; a missing
        // record counts as 0 spins.
        Pair eventSpinNum = Configs.getInstance(context).getEarnConfig().getEventRecord(timestampMgr.mapNowTimestamp(), eventId);
        int spinNum = eventSpinNum != null ? ((Integer) eventSpinNum.second).intValue() : 0;
        return needShowAd(context, spinNum, rewardFirst);
    }

    public static boolean needShowAd(Context context, int curSpinNum, boolean rewardFirst) {
        int adOpportunity = DataUtil.parseInt("", -1);
        if(adOpportunity >= 0){
            LogUtils.d(TAG, "needShowAd: 本地配置生效，强制设置 adOpportunity 为 ", adOpportunity);
        }else{
            adOpportunity = Configs.getInstance(context).getAbConfig().getProperties().getAdOpportunity();
        }
        LogUtils.d(TAG, "needShowAd: 当前老虎机转动次数=" + curSpinNum + "   ab配置次数：" + adOpportunity);
        // Example with adOpportunity 3: when rewardFirst is true, 3 spins already need an ad; when
        // it is false, 3 spins do not and 4 do.
        return rewardFirst ? curSpinNum >= adOpportunity : curSpinNum > adOpportunity;
    }

    @NonNull
    public static SlotViewStrategies getSlotStrategy(int slotStyle) {
        SlotViewStrategies ret = DataUtil.get(values(), slotStyle);
        // Any style for which the lookup returns null falls back to DISABLE, so callers never
        // receive null.
        if (ret == null) {
            ret = SlotViewStrategies.DISABLE;
        }
        return ret;
    }

    @Nullable
    public AbsSlotStateStrategy newInstance() {
        // DISABLE has no class and yields null; a reflection failure is logged and also yields
        // null. The cast assumes every class listed is an AbsSlotStateStrategy.
        if (mClz != null) {
            try {
                return (AbsSlotStateStrategy) mClz.newInstance();
            } catch (Exception e) {
                LogUtils.d(TAG, "newInstance: 反射创建" + mClz + "出现异常");
            }
        }
        return null;
    }
}
