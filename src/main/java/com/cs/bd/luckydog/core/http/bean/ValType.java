/*
 * Source-only annotation grouping the int award type codes used by WinAward and RaffleResp.
 */
package com.cs.bd.luckydog.core.http.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValType {
    /**
     * 钻石
     */
    int TOKEN = 5;
    /**
     * 现金
     */
    int CASH = 4;
}
