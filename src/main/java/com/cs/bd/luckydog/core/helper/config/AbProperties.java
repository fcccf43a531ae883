package com.cs.bd.luckydog.core.helper.config;

import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br> Description: Ab 配置类
 */
public class AbProperties extends JSONBean {

    /**
     * Its json is an empty object, so getSlotStyle returns 0 for every id and the string flags are
     * null, which makes all the is* checks false.
     */
    static final AbProperties DEF_PROPERTIES = new AbProperties().setEmpty();

    private static final String KEY_SLOT_STYLE_PREFIX = "scene";

    public static final String RETURN_TO_CLIENT = "1";
    public static final String RETURN_TO_DETAIL = "2";

    public static final String PRIORITY_SHOW_INTERSTITIAL = "1";

    public static final String PRIORITY_SHOW_REWARD = "2";

    public static final String TAG = "AbProperties";

    /**
     * 在线 json 字段
     */
    private transient JSONObject json;

    /**
     * 在线 ab 字段，广告触发次数
     */
    @SerializedName("ad_opportunity")
    private int adOpportunity;

    /**
     * 在线 ab 字段，返回动作
     * <ul>
     * <li>1返回客户端</li>
     * <li>2返回详情页</li>
     * </ul>
     */
    @SerializedName("return_close")
    private String returnClose;

    /**
     * 在线 ab 字段，remark 字段
     */
    @SerializedName("remark")
    private String remark;

    /**
     * 在线 ab 字段，出现时机，优先展示插屏或激励视频
     * <ul>
     * <li>1 优先展示插屏</li>
     * <li>2 优先展示激励</li>
     * </ul>
     */
    @SerializedName("style_priority")
    private String stylePriority;

    /**
     * Get opportunity of showing ad.
     */
    public int getAdOpportunity() {
        return adOpportunity;
    }

    /**
     * Set opportunity of showing ad.
     *
     * @param adOpportunity Opportunity
     */
    public AbProperties setAdOpportunity(int adOpportunity) {
        this.adOpportunity = adOpportunity;
        return this;
    }

    /**
     * @return Is {@link #RETURN_TO_CLIENT}, {@link #RETURN_TO_DETAIL}.
     */
    public String getReturnClose() {
        return returnClose;
    }

    /**
     * Set return type.
     *
     * @param returnClose {@link #RETURN_TO_CLIENT}, {@link #RETURN_TO_DETAIL}.
     * @return AbProperties
     */
    public AbProperties setReturnClose(String returnClose) {
        this.returnClose = returnClose;
        return this;
    }

    /**
     * @return The remark.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Set remark.
     *
     * @param remark The remark.
     * @return AbProperties
     */
    public AbProperties setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * @return true means should return to detail.
     */
    public boolean isReturnToDetail() {
        return RETURN_TO_DETAIL.equals(returnClose);
    }

    /**
     * @return true means show reward ad priority.
     */
    public boolean isRewardAdPriorityShow() {
        // Compared against RETURN_TO_DETAIL ("2"), which has the same value as
        // PRIORITY_SHOW_REWARD.
        return RETURN_TO_DETAIL.equals(stylePriority);
    }

    /**
     * @return true means show interstitial ad.
     */
    public boolean isInterstitialAdPriorityShow() {
        return PRIORITY_SHOW_INTERSTITIAL.equals(stylePriority);
    }

    private AbProperties setEmpty() {
        json = new JSONObject();
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * @param jsonStr Config JSON string.
     * @return AbProperties
     * @throws Exception if the string can't be parsed
     * @see #from(JSONObject)
     */
    public static AbProperties from(String jsonStr) throws Exception {
        JSONObject json = new JSONObject(jsonStr);
        return from(json);
    }

    /**
     * @param json Config JSON object.
     * @return AbProperties
     * @throws Exception if the object can't be converted
     */
    public static AbProperties from(JSONObject json) throws Exception {
        AbProperties operation = JSON.from(json, AbProperties.class);
        // Keeps the raw object so saveProperties can store it and scene keys can be read without a
        // declared field.
        operation.json = json;
        return operation;
    }

    /**
     * @param id Config identifier.
     * @return Slot style.
     */
    public int getSlotStyle(int id) {
        // Reads the key "scene"+id, for example id 3 gives "scene3"; a missing key or a
        // non-integer value gives 0.
        Integer value = null;
        String key = KEY_SLOT_STYLE_PREFIX + id;
        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getSlotStyle: ", e);
        }
        return value != null ? value : 0;
    }
}
