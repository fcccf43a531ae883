/*
 * Holds a currency symbol that is injected on the client side, and spreads one symbol through
 * nested beans and collections.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public abstract class AbsCurrencyBean extends BaseBean implements ICurrencyUnit {

    @SerializedName("sdk_local_mCurrencySymbol")
    private String mCurrencySymbol;

    @Override
    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    @Override
    public void setCurrencySymbol(String symbol) {
        mCurrencySymbol = symbol;
    }

    /**
     * An ICurrencyUnit gets the symbol directly, and its own override may push it further down. A
     * Collection is walked item by item recursively, so nested lists are reached. Null and other
     * objects are ignored.
     */
    public static void injectCurrencySymbol(Object o, String symbol) {
        if (o instanceof ICurrencyUnit) {
            ((ICurrencyUnit) o).setCurrencySymbol(symbol);
        } else if (o instanceof Collection) {
            Collection c = (Collection) o;
            if (!c.isEmpty()) {
                for (Object item : c) {
                    injectCurrencySymbol(item, symbol);
                }
            }
        }
    }
}
