/*
 * Contract for beans that accept and report a currency symbol.
 */
package com.cs.bd.luckydog.core.http.bean;

public interface ICurrencyUnit {

    void setCurrencySymbol(String symbol);

    String getCurrencySymbol();
}
