/*
 * Final-field holder for one raffle: the main award won, the matched icon, six grid image
 * resources and the bonus award.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.support.annotation.Size;

import com.cs.bd.luckydog.core.http.bean.WinAward;

/**
 * 抽奖物料数据
 */
public class Raffle {

    public static final int IMG_SORT_COUNT = 6;

    public final WinAward mLottery;// 抽到的主奖品信息
    public final int mHitDrawable;// 匹配图标
    public final int[] mImgSort;
    public final WinAward mBonus;

    public Raffle(WinAward lottery, int hitDrawable, @Size(IMG_SORT_COUNT) int[] imgSort, WinAward bonus) {
        mLottery = lottery;
        mBonus = bonus;
        mHitDrawable = hitDrawable;
        // The array is stored as passed, so the caller and this object share it.
        mImgSort = imgSort;
    }
}
