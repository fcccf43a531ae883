/*
 * Carries the arguments of a redeem request across the binder, as received by onRedeemSync,
 * holding goods, cost, user profile and payout account fields. Writing and reading must visit the
 * nine fields in the same order, and the fluent setters let a caller fill an empty instance step
 * by step.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class RedeemParamsParcel implements Parcelable{

    /**
     * Leaves int fields at 0 and string fields null until setters fill them.
     */
    public RedeemParamsParcel() {
    }

    public RedeemParamsParcel(int goodsId, @Nullable String remark, int costType, String nickname, String email, int gender, String country, @Nullable String payAccount, @Nullable int payAccountType) {
        mGoodsId = goodsId;
        mRemark = remark;
        mCostType = costType;
        mNickName = nickname;
        mEmail = email;
        mGender = gender;
        mCountry = country;
        mPayAccount = payAccount;
        mPayAccountType = payAccountType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, int, string,
     * string, int, string, string, int); adding or moving a field in one place without the other
     * shifts every later value.
     */
    public RedeemParamsParcel(Parcel in) {
        mGoodsId = in.readInt();
        mRemark = in.readString();
        mCostType = in.readInt();
        mNickName = in.readString();
        mEmail = in.readString();
        mGender = in.readInt();
        mCountry = in.readString();
        mPayAccount = in.readString();
        mPayAccountType = in.readInt();
    }

    /**
     * Required by Parcelable; the binder uses it to rebuild instances and arrays on the receiving
     * side.
     */
    public static final Creator<RedeemParamsParcel> CREATOR = new Creator<RedeemParamsParcel>() {
        @Override
        public RedeemParamsParcel createFromParcel(Parcel in) {
            return new RedeemParamsParcel(in);
        }

        @Override
        public RedeemParamsParcel[] newArray(int size) {
            return new RedeemParamsParcel[size];
        }
    };

    public int getGoodsId() {
        return mGoodsId;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * RedeemParamsParcel().setGoodsId(3).setCostType(1).
     */
    public RedeemParamsParcel setGoodsId(int goodsId) {
        mGoodsId = goodsId;
        return this;
    }

    @Nullable
    public String getRemark() {
        return mRemark;
    }

    public RedeemParamsParcel setRemark(@Nullable String remark) {
        mRemark = remark;
        return this;
    }

    public int getCostType() {
        return mCostType;
    }

    public RedeemParamsParcel setCostType(int costType) {
        mCostType = costType;
        return this;
    }

    public String getNickname() {
        return mNickName;
    }

    public RedeemParamsParcel setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    public String getEmail() {
        return mEmail;
    }

    public RedeemParamsParcel setEmail(String email) {
        mEmail = email;
        return this;
    }

    public int getGender() {
        return mGender;
    }

    public RedeemParamsParcel setGender(int gender) {
        mGender = gender;
        return this;
    }

    public String getCountry() {
        return mCountry;
    }

    public RedeemParamsParcel setCountry(String country) {
        mCountry = country;
        return this;
    }

    @Nullable
    public String getPayAccount() {
        return mPayAccount;
    }

    public RedeemParamsParcel setPayAccount(@Nullable String payAccount) {
        mPayAccount = payAccount;
        return this;
    }

    @Nullable
    public int getPayAccountType() {
        return mPayAccountType;
    }

    public RedeemParamsParcel setPayAccountType(@Nullable int payAccountType) {
        mPayAccountType = payAccountType;
        return this;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGoodsId);
        // Null strings are allowed; Parcel writes them and reads them back as null, which the
        // remark and pay account fields rely on.
        dest.writeString(mRemark);
        dest.writeInt(mCostType);
        dest.writeString(mNickName);
        dest.writeString(mEmail);
        dest.writeInt(mGender);
        dest.writeString(mCountry);
        dest.writeString(mPayAccount);
        dest.writeInt(mPayAccountType);
    }

    private int mGoodsId;
    private String mRemark;
    private int mCostType;
    private String mNickName;
    private String mEmail;
    private int mGender;
    private String mCountry;
    private String mPayAccount;
    private int mPayAccountType;
}
