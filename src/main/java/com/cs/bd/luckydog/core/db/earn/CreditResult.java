package com.cs.bd.luckydog.core.db.earn;

import android.util.SparseArray;

import java.math.BigDecimal;

/**
 * Sums of the legacy local credit rows per value type, pushed once to the server by the user
 * sync.
 */
public class CreditResult {

    /**
     * One sum per value type; a type appears only after its first add.
     */
    private final SparseArray<BigDecimal> mSums = new SparseArray<>();

    void add(int valType, BigDecimal delta) {
        // Adds to the running sum, starting from zero: deltas 0.5 and 1.25 for type 1 give an
        // exact 1.75.
        mSums.put(valType, getSumVal(valType).add(delta));
    }

    /**
     * Never null: a type without rows sums to zero.
     */
    public BigDecimal getSumVal(int valType) {
        return mSums.get(valType, BigDecimal.ZERO);
    }

    @Override
    public String toString() {
        // Gives, for example, "CreditResult{1=1.75}".
        return "CreditResult" + mSums;
    }
}
