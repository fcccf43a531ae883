package com.cs.bd.luckydog.core.db.earn;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.IAwardUnit;
import com.cs.bd.luckydog.core.http.bean.ValType;

/**
 * The three-symbol line the slot machine stops on to show an award, one line per supported value
 * type. Every symbol of a line is one of the reel symbols.
 */
public enum Slot {

    /**
     * The hit symbols are SLOT_IMGS[0] and SLOT_IMGS[1], so the reels can land on a winning line.
     */
    CASH(ValType.CASH, R.drawable.slot_symbol_1),
    TOKEN(ValType.TOKEN, R.drawable.slot_symbol_2);

    /**
     * The reel symbols; each reel shows all of them in its own order.
     */
    public static final int[] SLOT_IMGS = {
            R.drawable.slot_symbol_1,
            R.drawable.slot_symbol_2,
            R.drawable.slot_symbol_3,
            R.drawable.slot_symbol_4,
            R.drawable.slot_symbol_5,
            R.drawable.slot_symbol_6,
    };

    /**
     * Compared with IAwardUnit.getValType in pick.
     */
    private final int mValType;
    @DrawableRes
    private final int mHitImg;

    Slot(int valType, @DrawableRes int hitImg) {
        mValType = valType;
        mHitImg = hitImg;
    }

    /**
     * @return the line for the award's value type, or null when the slot cannot show it
     */
    @Nullable
    public static Slot pick(IAwardUnit award) {
        // The first line whose type matches wins; types other than CASH and TOKEN give null.
        for (Slot slot : values()) {
            if (slot.mValType == award.getValType()) {
                return slot;
            }
        }
        return null;
    }

    /**
     * One symbol per reel: the same symbol three times is the winning line.
     */
    public int[] getHitImgs() {
        // A new array on each call, so the caller may change it.
        return new int[]{mHitImg, mHitImg, mHitImg};
    }
}
