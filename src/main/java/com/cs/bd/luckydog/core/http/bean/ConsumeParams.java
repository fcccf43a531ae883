/*
 * Plain holder for the parameters of a consume request: order, price, goods and free-text fields.
 * Each setter returns this, so calls can be chained.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConsumeParams {

    private long mOrderId;
    /**
     * Price is kept as a string, so no parsing or rounding happens here.
     */
    private String mPrice;
    /**
     * Price type uses the PriceType constants; on a fresh params object it reads as 0, which
     * equals TOKEN.
     */
    private int mPriceType;
    private String mGoodsId;
    /**
     * Likewise, an unset goods type reads as 0, which equals WALLPAPER, the only GoodsType
     * constant.
     */
    private int mGoodsType;
    private String mGoodsName;
    private String mDescription;
    private String mExtra;

    public long getOrderId() {
        return mOrderId;
    }

    public ConsumeParams setOrderId(long orderId) {
        mOrderId = orderId;
        return this;
    }

    public String getPrice() {
        return mPrice;
    }

    public ConsumeParams setPrice(String price) {
        mPrice = price;
        return this;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public ConsumeParams setPriceType(int priceType) {
        mPriceType = priceType;
        return this;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public ConsumeParams setGoodsId(String goodsId) {
        mGoodsId = goodsId;
        return this;
    }

    public int getGoodsType() {
        return mGoodsType;
    }

    public ConsumeParams setGoodsType(int goodsType) {
        mGoodsType = goodsType;
        return this;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public ConsumeParams setGoodsName(String goodsName) {
        mGoodsName = goodsName;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public ConsumeParams setDescription(String description) {
        mDescription = description;
        return this;
    }

    public String getExtra() {
        return mExtra;
    }

    public ConsumeParams setExtra(String extra) {
        mExtra = extra;
        return this;
    }

    /**
     * SOURCE retention means these IntDef sets exist only for compile-time lint checks and are
     * gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PriceType.TOKEN, PriceType.CASH})
    public @interface PriceType {
        int TOKEN = 0, CASH = 1;
    }

    /**
     * Only one goods type is defined, so WALLPAPER is the sole value lint accepts.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {GoodsType.WALLPAPER})
    public @interface GoodsType {
        int WALLPAPER = 0;
    }
}
