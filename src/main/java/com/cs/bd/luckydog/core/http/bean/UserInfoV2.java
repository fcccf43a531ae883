/*
 * Holds the user's profile and balances from JSON and derives display values from them. The token
 * count it reports is the server point plus a fixed allowance for each local settlement record in
 * the earn config, unless ignoreLocalSettlement is set by the server or by makeUpPoint. Display
 * helpers turn negative or unusable amounts into zero before formatting.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.JSON;

import java.math.BigDecimal;

public class UserInfoV2 extends BaseBean implements ITimestampHolder {
    public static final String TAG = "UserInfoV2";
    @SerializedName("cash")
    private String cash;
    @SerializedName("point")
    private int point;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private int gender;
    @SerializedName("country")
    private String country;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("currency")
    private String currency;
    /**
     * 是否忽略本地未结算记录的额外token
     */
    @SerializedName("ignore_local_settlement")
    private boolean ignoreLocalSettlement = false;
    /**
     * 每条本地未结算记录折算的token数
     */
    public static final int FAKE_COUNT_POINT = 1000;

    @Nullable
    public static UserInfoV2 from(String json) {
        return JSON.from(json, UserInfoV2.class);
    }

    public String getCash() {
        return cash;
    }

    public UserInfoV2 setCash(String cash) {
        this.cash = cash;
        return this;
    }

    public int getPoint() {
        // Works on a local copy, so reading never changes the stored point; the earn config is
        // reached through the LuckyDogCore singleton's host context, so this read depends on that
        // core instance.
        int pointValue = point;
        if (!ignoreLocalSettlement) {
            // 本地由于无结算导致的未添加token
            int localSize = DataUtil.getSize(Configs.getInstance(LuckyDogCore.getInstance().getHostContext())
                    .getEarnConfig().getLocalSettlementRecords());
            // Example: point 2500 with 3 local records gives 3 * 1000 = 3000 extra, so 5500 is
            // returned.
            int addCount = localSize * FAKE_COUNT_POINT;
            LogUtils.d(TAG, "getPoint: "
                    + "真实token = " + point + "，加上未成功结算后的token = " + (pointValue + addCount));
            pointValue += addCount;
        }
        return pointValue;
    }

    public UserInfoV2 setPoint(int point) {
        this.point = point;
        return this;
    }

    public UserInfoV2 makeUpPoint() {
        // Order matters: the inflated value is stored before the flag is set, so it is added
        // exactly once; setting the flag first would store the raw point. Later calls add nothing
        // more because the flag stays true.
        setPoint(getPoint());
        ignoreLocalSettlement = true;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public UserInfoV2 setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public UserInfoV2 setEmail(String email) {
        this.email = email;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public UserInfoV2 setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public UserInfoV2 setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserInfoV2 setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public UserInfoV2 setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getDisplayableCash() {
        String cashStr = cash;
        // Any cash that parses below zero, including the -1.0 fallback given to parseDouble here,
        // is shown as zero.
        if (DataUtil.parseDouble(cashStr, -1.0) < 0) {
            cashStr = "0";
        }
        return Utils.formatCurrency(new BigDecimal(cashStr));
    }

    public String getDisplayableToken() {
        // Uses the adjusted count from getPoint, not the raw field; a negative count returns the
        // literal "0" without formatting.
        int count = getPoint();
        if (count < 0) {
            return "0";
        }
        return Utils.formatToken(new BigDecimal(count));
    }
}
