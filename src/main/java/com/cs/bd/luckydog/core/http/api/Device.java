/*
 * Builds the device description sent with requests, gathered from the default locale, the control
 * config, the core params, device utilities and Build constants. newInstance fills every field in
 * one pass through the fluent setters, each returning this so calls can chain. The @SerializedName
 * values set the JSON keys. The SDK version appears twice: once as the name string and once as a
 * number that mapVersionCode derives from the same string.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.os.Build;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.DeviceUtils;
import flow.frame.util.JSONBean;

import java.util.Locale;
import java.util.TimeZone;

/**
 <br>Title:  设备信息
 */
public class Device extends JSONBean{

    /**
     * Device id held in the control config, copied as it is found there.
     */
    @SerializedName("did")
    private String did;                 // 服务器下发的设备ID

    @SerializedName("lang")
    private String lang;                // 系统语言

    @SerializedName("country")
    private String country;             // 地区

    @SerializedName("country_from_sim")
    private String country_from_sim;    //  sim卡获取国家

    @SerializedName("net_type")
    private String net_type;            // 网络类型

    @SerializedName("channel")
    private String channel;             // 渠道ID

    @SerializedName("phone_model")
    private String phone_model;         // 机型

    /**
     * Version code of the host app, read through the application context.
     */
    @SerializedName("app_version_number")
    private int app_version_number;     // App版本

    @SerializedName("system_version_name")
    private String system_version_name; // 系统版本名称

    @SerializedName("cpu_abi")
    private String cpu_abi;             // 机器CPU架构类型

    @SerializedName("sdk_version_number")
    private int sdk_version_number;     // SDK版本

    @SerializedName("user_type")
    private String user_type;          // 用户从哪个业务点投放分发过来

    @SerializedName("time_zone")
    private String time_zone;           // 时区

    @SerializedName("package_name")
    private String packageName;         // 当前app包名

    @SerializedName("sdk_version_name")
    private String sdk_version_name;    // sdk版本名

    public static Device newInstance(final Context context) {
        Device info = new Device();
        Locale locale = Locale.getDefault();
        // Upper-cased country that falls back to CN when the default locale has no country, so
        // this field is never empty.
        String country = locale.getCountry().toUpperCase();
        country = country.isEmpty() ? "CN" : country;
        info.setDid(Configs.getInstance(context).getCtrlConfig().getServerDid());
        // Language is lower-cased. For example, a default locale of en_US gives lang en and
        // country US.
        info.setLang(locale.getLanguage().toLowerCase());
        info.setCountry(country);
        info.setCountryFromSim(DeviceUtils.getCountryFromSim(context));
        info.setNetType(DeviceUtils.getNetworkState(context));
        // The numeric channel from the core params is sent as its decimal string.
        info.setChannel(String.valueOf(LuckyDogCore.getInstance().getParams().getChannel()));
        info.setPhoneModel(android.os.Build.MODEL);
        info.setAppVersionNumber(AppUtils.getAppVersionCode(context.getApplicationContext()));
        info.setSystemVersionName(Build.VERSION.RELEASE);
        info.setCpuAbi(Build.CPU_ABI);
        info.setSdkVersionNumber(mapVersionCode());
        // A null user source leaves user_type null rather than the text null.
        Integer from = LuckyDogCore.getInstance().getParams().getUserFrom();
        info.setUserType(from != null ? from.toString() : null);
        // Short display name of the default zone with daylight set to true, so a zone that
        // observes daylight saving reports its summer abbreviation whatever the current date.
        info.setTimeZone(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
        info.setPackageName(context.getPackageName());
        // Must stay equal to the literal parsed in mapVersionCode, or the name and the number sent
        // for the SDK disagree.
        info.setSdkVersionName("2.9.3");
        return info;
    }

    // 将版本名 x.y[.z] 映射为数字版本号
    private static int mapVersionCode() {
        // Example: 2.9.3 splits into [2, 9, 3] and gives 2*1000 + 9*10 + 3 = 2093. A two-part name
        // such as 2.9 gives 2090, because the missing third part defaults to 0.
        String[] v1n = "2.9.3".split("\\.");

        // Fewer than two or more than three parts throws IllegalStateException, which then escapes
        // from newInstance.
        if (2 > DataUtil.getSize(v1n) || DataUtil.getSize(v1n) > 3) {
            throw new IllegalStateException();
        } else {
            int sum = 0;
            sum += DataUtil.parseInt(v1n[0]) * 100 * 10;
            sum += DataUtil.parseInt(v1n[1]) * 10;
            sum += DataUtil.parseInt(DataUtil.get(v1n, 2), 0);
            return sum;
        }
    }

    public Device setDid(String did) {
        this.did = did;
        return this;
    }

    public String getDid() {
        return this.did;
    }

    public Device setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getLang() {
        return this.lang;
    }

    public Device setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCountry() {
        return this.country;
    }

    public Device setCountryFromSim(String country_from_sim) {
        this.country_from_sim = country_from_sim;
        return this;
    }

    public String getCountryFromSim() {
        return country_from_sim;
    }

    public Device setNetType(String net_type) {
        this.net_type = net_type;
        return this;
    }

    public String getNetType() {
        return this.net_type;
    }

    public Device setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return this.channel;
    }

    public Device setPhoneModel(String phone_model) {
        this.phone_model = phone_model;
        return this;
    }

    public String getPhoneModel() {
        return this.phone_model;
    }

    public Device setAppVersionNumber(int app_version_number) {
        this.app_version_number = app_version_number;
        return this;
    }

    public int getAppVersionNumber() {
        return this.app_version_number;
    }

    public Device setSystemVersionName(String system_version_name) {
        this.system_version_name = system_version_name;
        return this;
    }

    public String getSystemVersionName() {
        return this.system_version_name;
    }

    public Device setCpuAbi(String cpu_abi) {
        this.cpu_abi = cpu_abi;
        return this;
    }

    public String getCpuAbi() {
        return this.cpu_abi;
    }

    public Device setSdkVersionNumber(int sdk_version_number) {
        this.sdk_version_number = sdk_version_number;
        return this;
    }

    public int getSdkVersionNumber() {
        return this.sdk_version_number;
    }

    public Device setUserType(String user_type) {
        this.user_type = user_type;
        return this;
    }

    public String getUserType() {
        return this.user_type;
    }

    public Device setTimeZone(String time_zone) {
        this.time_zone = time_zone;
        return this;
    }

    public String getTimeZone() {
        return this.time_zone;
    }

    public String getPackageName() {
        return packageName;
    }

    public Device setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getSdkVersionName() {
        return sdk_version_name;
    }

    public Device setSdkVersionName(String sdk_version_name) {
        this.sdk_version_name = sdk_version_name;
        return this;
    }
}
