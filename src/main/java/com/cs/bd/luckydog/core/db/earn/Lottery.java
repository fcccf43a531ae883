package com.cs.bd.luckydog.core.db.earn;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scratch-card kinds. A big-card event picks its kind by its sequence: sequence 1 is the first
 * constant, 2 the second, and so on. The ordinal is a storage key (EarnConfig), so constants are
 * only ever appended.
 */
public enum Lottery {

    /**
     * CARD_1 to CARD_4 stand for sequences 1 to 4 and tab values "1" to "4". Each kind uses its
     * hit image as its icon too.
     */
    CARD_1("1", R.drawable.lottery_cover_1, R.drawable.lottery_hit_1, R.drawable.lottery_hit_1, R.drawable.lottery_dark_1),
    CARD_2("2", R.drawable.lottery_cover_2, R.drawable.lottery_hit_2, R.drawable.lottery_hit_2, R.drawable.lottery_dark_2),
    CARD_3("3", R.drawable.lottery_cover_3, R.drawable.lottery_hit_3, R.drawable.lottery_hit_3, R.drawable.lottery_dark_3),
    CARD_4("4", R.drawable.lottery_cover_4, R.drawable.lottery_hit_4, R.drawable.lottery_hit_4, R.drawable.lottery_dark_4);

    /**
     * Statistics tab value of this kind.
     */
    private final String mTabCategory;
    /**
     * Cover of the card in the detail list.
     */
    @DrawableRes
    public final int mCover;
    /**
     * Symbol shown in the match title.
     */
    @DrawableRes
    public final int mIcon;
    /**
     * The winning symbol.
     */
    @DrawableRes
    public final int mHitImg;
    /**
     * The same symbol's plain variant, used for the non-winning cells.
     */
    @DrawableRes
    public final int mDarkImg;

    /**
     * The icon and the hit image may be the same drawable, as they are for every kind here.
     */
    Lottery(String tabCategory, @DrawableRes int cover, @DrawableRes int icon, @DrawableRes int hitImg, @DrawableRes int darkImg) {
        mTabCategory = tabCategory;
        mCover = cover;
        mIcon = icon;
        mHitImg = hitImg;
        mDarkImg = darkImg;
    }

    public String getTabCategory() {
        return mTabCategory;
    }

    /**
     * @param sequence the big-card event's sequence, from 1
     * @return its kind, or null when no kind has that sequence
     */
    @Nullable
    public static Lottery pick(int sequence) {
        Lottery[] values = values();
        // Sequence 1 gives CARD_1 and 4 gives CARD_4. Sequence 0, any negative and 5 give null.
        return sequence >= 1 && sequence <= values.length ? values[sequence - 1] : null;
    }

    /**
     * A new list on each call, so the caller may remove from it.
     */
    public static List<Integer> getDarkImgList() {
        // In declaration order, so CARD_1's dark image comes first.
        List<Integer> list = new ArrayList<>();
        for (Lottery lottery : values()) {
            list.add(lottery.mDarkImg);
        }
        return list;
    }
}
