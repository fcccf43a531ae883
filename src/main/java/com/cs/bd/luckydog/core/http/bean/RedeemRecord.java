/*
 * Maps one redeem history entry from JSON through its SerializedName keys: creation time, uuid,
 * cost type, cost and pay account type. Setters return this so entries can also be built in a
 * chain.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class RedeemRecord extends BaseBean {
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("uuid")
    private long uuid;
    /**
     * The cost_type key fills coatType, which is read and written through getCoatType and
     * setCoatType.
     */
    @SerializedName("cost_type")
    private int coatType;
    /**
     * Cost is held as a double.
     */
    @SerializedName("cost")
    private double cost;
    @SerializedName("pay_account_type")
    private int payAccountType;

    public long getUuid() {
        return uuid;
    }

    public RedeemRecord setUuid(long uuid) {
        this.uuid = uuid;
        return this;
    }

    public int getCoatType() {
        return coatType;
    }

    public RedeemRecord setCoatType(int coatType) {
        this.coatType = coatType;
        return this;
    }

    public double getCost() {
        return cost;
    }

    public RedeemRecord setCost(double cost) {
        this.cost = cost;
        return this;
    }

    public int getPayAccountType() {
        return payAccountType;
    }

    public RedeemRecord setPayAccountType(int payAccountType) {
        this.payAccountType = payAccountType;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public RedeemRecord setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }
}
