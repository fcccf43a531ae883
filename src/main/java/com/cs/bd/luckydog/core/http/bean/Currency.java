/*
 * Exchange-rate bean for a country's currency, parsed from JSON. Its rate and scale combine into
 * one local-currency factor.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;

public class Currency extends BaseBean {

    @SerializedName("country")
    private String country;
    @SerializedName("currency")
    private String currency;
    /**
     * Rate and scale are doubles, so their product can carry binary rounding; for example, 0.1 * 3
     * is not exactly 0.3.
     */
    @SerializedName("dollar_currency_rate")
    private double dollar_currency_rate;
    @SerializedName("scale")
    private double scale;

    public String getCountry() {
        return country;
    }

    public Currency setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public Currency setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public double getDollar_currency_rate() {
        return dollar_currency_rate;
    }

    public Currency setDollar_currency_rate(double dollar_currency_rate) {
        this.dollar_currency_rate = dollar_currency_rate;
        return this;
    }

    public double getScale() {
        return scale;
    }

    public Currency setScale(double scale) {
        this.scale = scale;
        return this;
    }

    /**
     * The result is nullable, so callers must check for null before use.
     */
    @Nullable
    public static Currency from(String message) {
       return JSON.from(message, Currency.class);
    }

    /**
     * Multiplies rate by scale: a rate of 0.5 with a scale of 2 gives 1.0. A field left unset
     * stays 0.0 and makes the result 0.0.
     */
    public double getLocalCurrency() {
        return getDollar_currency_rate() * getScale();
    }
}
