package com.cs.bd.luckydog.core.db.earn;

/**
 * Source of a legacy credit row (CreditRecordV1): what was earned, where from, and how much.
 */
public interface ILeagcyEarnCell {

    int getLegacyValType();

    int getLegacyValFrom();

    /**
     * A float amount; the sum query reads rows back as BigDecimal.
     */
    float getLegacyVal();
}
