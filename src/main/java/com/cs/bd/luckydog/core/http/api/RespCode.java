/*
 * Server response codes, held as int constants inside an annotation. Because they are compile-time
 * constants, the actions can use them as switch case labels, as RaffleAction's tellCode does. The
 * source retention means the annotation itself is discarded after compilation.
 */
package com.cs.bd.luckydog.core.http.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RaffleSlotAction matches LOTTERY_EXPIRED to reset its event cache. RedeemActionV2 maps
 * STOCK_NOT_ENOUGH to its own message. RaffleAction lets HIT_AWARD through. The local-settlement
 * actions build envelopes with SUCCESS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RespCode {

    /**
     * 无数据
     */
    int NO_AVAILABLE_DATA = -10001;

    /**
     * 成功
     */
    int SUCCESS = 10000;
    /**
     * 抽奖已过期
     */
    int LOTTERY_EXPIRED = 10001;
    /**
     * 禁止抽奖
     */
    int SPIN_FORBIDDEN = 10002;
    /**
     * 中奖
     */
    int HIT_AWARD = 10003;
    /**
     * 未中奖
     */
    int MISS_AWARD = 10004;
    /**
     * 当日累积达上限
     */
    int TASK_DAILY_LIMITATION_REACHED = 10005;
    /**
     * 用户数据未同步
     */
    int USER_DATA_NOT_SYNCED = 10006;
    /**
     * 钱不够
     */
    int MONEY_NOT_ENOUGH = 10007;
    /**
     * 同步频繁
     */
    int SYNC_FORBIDDEN = 10008;
    /**
     * 同步操作数据未更新
     */
    int DUPLICATED_SYNC = 10009;

    /**
     * 任务重复领取
     */
    int DUPLICATED_CLAIM = 10010;

    /**
     * 积分不够
     */
    int TOKEN_NOT_ENOUGH = 10011;

    /**
     * Luck 超出上限
     */
    int LUCK_EXCEEDED_LIMIT = 10012;

    /**
     * 兑换商品库存不足
     */
    int STOCK_NOT_ENOUGH = 10013;

    /**
     * 兑换数量超出上限
     */
    int EXCEEDED_LIMIT = 10014;

    /**
     * 余额不足
     */
    int OVER_NOT_ENOUGH = 10016;

    /**
     * 物品已被使用
     */
    int ALREADY_CONSUMED = 10017;

}
