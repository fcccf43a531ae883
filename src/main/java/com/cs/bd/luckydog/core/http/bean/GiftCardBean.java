/*
 * Gift card data bean with image, title, number and description fields plus an action id. It is
 * built either empty or from the four display fields.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class GiftCardBean extends BaseBean {

    @SerializedName ("action_id")
    private long action_id;
    @SerializedName("image_id")
    private String image_id;
    @SerializedName("title_id")
    private String title_id;
    @SerializedName("number_id")
    private long number_id;
    @SerializedName("describe_id")
    private String describe_id;

    public GiftCardBean() { }

    /**
     * action_id is not a parameter, so it stays 0 until setAction_id is called.
     */
    public GiftCardBean(String image_id, String title_id, long number_id, String describe_id) {
        this.image_id = image_id;
        this.title_id = title_id;
        this.number_id = number_id;
        this.describe_id = describe_id;
    }

    public long getAction_id() {
        return action_id;
    }

    /**
     * Only this setter returns this for chaining; the other setters return void.
     */
    public GiftCardBean setAction_id(long action_id) {
        this.action_id = action_id;
        return this;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public long getNumber_id() {
        return number_id;
    }

    public void setNumber_id(long number_id) {
        this.number_id = number_id;
    }

    public String getDescribe_id() {
        return describe_id;
    }

    public void setDescribe_id(String describe_id) {
        this.describe_id = describe_id;
    }

}
