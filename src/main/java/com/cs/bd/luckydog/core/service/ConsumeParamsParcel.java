/*
 * Carries one consume request's order id, price and price type, goods id, type and name,
 * description and extra text across the binder for InterBinder.consumeSync. Its setters chain, so
 * a caller builds it in one expression, and the Stub rebuilds it through CREATOR.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Parcelable carrying consume arguments across the binder. Fields are written and read in one
 * fixed order, so adding or reordering a field means changing writeToParcel and the Parcel
 * constructor together.
 */
public class ConsumeParamsParcel implements Parcelable {

    /**
     * Every field starts at its default, 0 or null, so unset strings cross the binder as null.
     */
    public ConsumeParamsParcel() {
    }

    /**
     * Read order must match writeToParcel exactly: long, string, int, string, int, string, string,
     * string.
     */
    public ConsumeParamsParcel(Parcel in) {
        mOrderId = in.readLong();
        // readString gives back null where writeString was given null, so any string getter may
        // return null on the receiving side.
        mPrice = in.readString();
        mPriceType = in.readInt();
        mGoodsId = in.readString();
        mGoodsType = in.readInt();
        mGoodsName = in.readString();
        mDescription = in.readString();
        mExtra = in.readString();
    }

    /**
     * Stub.onTransact calls createFromParcel after reading a nonzero presence flag, so the fields
     * start right after that flag.
     */
    public static final Creator<ConsumeParamsParcel> CREATOR = new Creator<ConsumeParamsParcel>() {
        @Override
        public ConsumeParamsParcel createFromParcel(Parcel in) {
            return new ConsumeParamsParcel(in);
        }

        @Override
        public ConsumeParamsParcel[] newArray(int size) {
            return new ConsumeParamsParcel[size];
        }
    };

    public long getOrderId() {
        return mOrderId;
    }

    /**
     * Each setter returns this for chaining and does no checking; values are taken as given.
     */
    public ConsumeParamsParcel setOrderId(long orderId) {
        mOrderId = orderId;
        return this;
    }

    public String getPrice() {
        return mPrice;
    }

    public ConsumeParamsParcel setPrice(String price) {
        mPrice = price;
        return this;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public ConsumeParamsParcel setPriceType(int priceType) {
        mPriceType = priceType;
        return this;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public ConsumeParamsParcel setGoodsId(String goodsId) {
        mGoodsId = goodsId;
        return this;
    }

    public int getGoodsType() {
        return mGoodsType;
    }

    public ConsumeParamsParcel setGoodsType(int goodsType) {
        mGoodsType = goodsType;
        return this;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public ConsumeParamsParcel setGoodsName(String goodsName) {
        mGoodsName = goodsName;
        return this;
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    public ConsumeParamsParcel setDescription(@Nullable String description) {
        mDescription = description;
        return this;
    }

    @Nullable
    public String getExtra() {
        return mExtra;
    }

    public ConsumeParamsParcel setExtra(@Nullable String extra) {
        mExtra = extra;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors, only a long, ints and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Proxy writes the presence flag before calling this and passes flags as 0.
        dest.writeLong(mOrderId);
        dest.writeString(mPrice);
        dest.writeInt(mPriceType);
        dest.writeString(mGoodsId);
        dest.writeInt(mGoodsType);
        dest.writeString(mGoodsName);
        dest.writeString(mDescription);
        dest.writeString(mExtra);
    }

    /**
     * Declared after the methods; their order here does not matter, only the order of the writes
     * and reads.
     */
    private long mOrderId;
    private String mPrice;
    private int mPriceType;
    private String mGoodsId;
    private int mGoodsType;
    private String mGoodsName;
    private String mDescription;
    private String mExtra;
}
