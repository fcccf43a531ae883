package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One redeemable item, a gift card or a cash-out amount, with its stock. toString gives one JSON
 * object, so a List of Goods crosses the binder as a JSON array.
 */
public class Goods extends AbsCurrencyBean {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    /**
     * Decimal text, as cash amounts are sent elsewhere.
     */
    @SerializedName("price")
    private String price;
    /**
     * Tokens needed for this item; the slot popup shows this number as the token side of the
     * proportion.
     */
    @SerializedName("point_price")
    private int point_price;
    @SerializedName("description")
    private String description;
    @SerializedName("stock")
    private int stock;
    /**
     * See GoodsAction.RedeemWay.
     */
    @SerializedName("redeem_way")
    private int redeem_way;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Text, joined to the currency symbol as it is for display.
     */
    public String getPrice() {
        return price;
    }

    public int getPointPrice() {
        return point_price;
    }

    public String getDescription() {
        return description;
    }

    public int getStock() {
        return stock;
    }

    public int getRedeemWay() {
        return redeem_way;
    }
}
