/*
 * Collects the inputs of a redeem request in one mutable holder: goods id, remark, cost type,
 * contact profile, payout account and attached files or image strings. Every setter stores its
 * argument as given and returns this, so a request can be built in one chained expression. It has
 * no serialization annotations and no validation; unset ints stay 0 and unset references stay
 * null.
 */
package com.cs.bd.luckydog.core.http.bean;

import java.io.File;
import java.util.List;

public class RedeemParams {
    private int goodsId;
    private String remark;
    /**
     * Cost type and pay account type are plain int codes with no check on their range.
     */
    private int costType;
    private String nickName;
    private String email;
    private int gender;
    private String country;
    private String payAccount;
    private int payAccountType;
    /**
     * Kept by reference: setFileList stores the caller's list itself, so later changes to it show
     * up here; redeemImage behaves the same way.
     */
    private List<File> mFileList;
    private List<String> redeemImage;


    public int getGoodsId() {
        return goodsId;
    }

    public RedeemParams setGoodsId(int goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public RedeemParams setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public int getCostType() {
        return costType;
    }

    public RedeemParams setCostType(int costType) {
        this.costType = costType;
        return this;
    }

    /**
     * Returns the value written by setNickName.
     */
    public String getNickname() {
        return nickName;
    }

    public RedeemParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public RedeemParams setEmail(String email) {
        this.email = email;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public RedeemParams setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public RedeemParams setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public RedeemParams setPayAccount(String payAccount) {
        this.payAccount = payAccount;
        return this;
    }

    public int getPayAccountType() {
        return payAccountType;
    }

    public RedeemParams setPayAccountType(int payAccountType) {
        this.payAccountType = payAccountType;
        return this;
    }

    public List<File> getFileList() {
        return mFileList;
    }

    public RedeemParams setFileList(List<File> fileList) {
        this.mFileList = fileList;
        return this;
    }

    public List<String> getRedeemImage() {
        return redeemImage;
    }

    public RedeemParams setRedeemImage(List<String> redeemImage) {
        this.redeemImage = redeemImage;
        return this;
    }
}
