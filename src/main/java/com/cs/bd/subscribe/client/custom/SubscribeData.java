/*
 * Holds the content and behaviour settings for a custom subscribe screen: texts, banner, video
 * source, button and key-interception options, and the list of purchasable options.
 * setSubscribeItems stores the list and also points each item back at this object, so code that
 * holds only a SubscribeItem can reach the whole screen data through getBelong. Both classes are
 * Serializable. Java serialization keeps the item-to-owner back reference as a shared object
 * rather than copying it.
 */
package com.cs.bd.subscribe.client.custom;

import java.io.Serializable;
import java.util.List;

/**
 * 定制数据的设置对象
 */
public class SubscribeData implements Serializable {

    private String title;//标题

    private String subTitle;//子标题

    private String banner;//banner路径，本地路径或者url路径皆可

    private String description;//描述

    private String moreText; //说明文本

    private String buttonConfirmText;// 购买按钮文本

    private String videoUrl;// 视频url（只能放网络视频的url）

    private String videoFilePath; //视频路径（只能填本地路径）

    private int closeButtonPosition; //关闭按钮位置

    private int defaultButtonEffect;  //默认订阅按钮的特效

    private boolean ifHijackReturnKey;//是否拦截返回键，true为拦截，false则不拦截

    private int hijackReturnKey; //返回键拦截方式

    private boolean ifHijackHomeKey;//是否拦截Home键，true为拦截，false则不拦截

    private int defaultSelectPrice;// 默认订阅选项

    private List<SubscribeItem> subscribeItems;// 订阅item数组

    /**
     * Unlike the other fields this one has no private modifier, so classes in this package can
     * read it directly. Outside code goes through isLocalData and setLocalData.
     */
    boolean isLocalData; //是否加载本地的视频， true代表加载本地，false代表加载网络视频

    private int userProperty;  //用户属性

    private String customParams;    //用户自定义参数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getButtonConfirmText() {
        return buttonConfirmText;
    }

    public void setButtonConfirmText(String buttonConfirmText) {
        this.buttonConfirmText = buttonConfirmText;
    }

    public int getCloseButtonPosition() {
        return closeButtonPosition;
    }

    public void setCloseButtonPosition(int closeButtonPosition) {
        this.closeButtonPosition = closeButtonPosition;
    }

    public int getDefaultButtonEffect() {
        return defaultButtonEffect;
    }

    public void setDefaultButtonEffect(int defaultButtonEffect) {
        this.defaultButtonEffect = defaultButtonEffect;
    }

    public boolean isIfHijackReturnKey() {
        return ifHijackReturnKey;
    }

    public void setIfHijackReturnKey(boolean ifHijackReturnKey) {
        this.ifHijackReturnKey = ifHijackReturnKey;
    }

    public boolean isIfHijackHomeKey() {
        return ifHijackHomeKey;
    }

    public void setIfHijackHomeKey(boolean ifHijackHomeKey) {
        this.ifHijackHomeKey = ifHijackHomeKey;
    }

    public int getDefaultSelectPrice() {
        return defaultSelectPrice;
    }

    public void setDefaultSelectPrice(int defaultSelectPrice) {
        this.defaultSelectPrice = defaultSelectPrice;
    }

    /**
     * Returns the stored list itself. Items added to it afterwards are not given an owner, because
     * only setSubscribeItems sets getBelong.
     */
    public List<SubscribeItem> getSubscribeItems() {
        return subscribeItems;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public int getHijackReturnKey() {
        return hijackReturnKey;
    }

    public void setHijackReturnKey(int hijackReturnKey) {
        this.hijackReturnKey = hijackReturnKey;
    }

    public int getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(int userProperty) {
        this.userProperty = userProperty;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    /**
     * Every non-null item in the list gets this object as its owner before the list is stored. A
     * null list is stored as null. Null entries are skipped but stay in the list. For example, [a,
     * null, b] ends with a and b pointing here and the null entry left in place. Items in a
     * previously stored list keep pointing at this object after it is replaced.
     */
    public void setSubscribeItems(List<SubscribeItem> subscribeItems) {
        if (subscribeItems != null) {
            for (SubscribeItem item : subscribeItems) {
                if (item != null) {
                    item.setBelong(this);
                }
            }
        }

        this.subscribeItems = subscribeItems;
    }

    /**
     * One purchasable option on the screen. Its owner is set only by
     * SubscribeData.setSubscribeItems.
     */
    public static class SubscribeItem implements Serializable {

        private int priceId;// 价格ID

        private String itemTitle;// 订阅item标题

        private String itemSubTitle;// 订阅item副标题

        private String label;// 订阅item角标

        private String subscribeId;// 订阅Id

        private String skuType; //费率类型

        private int serviceType;    //服务类型

        /**
         * 所属的源数据
         */
        private SubscribeData mBelong;

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemSubTitle() {
            return itemSubTitle;
        }

        public void setItemSubTitle(String itemSubTitle) {
            this.itemSubTitle = itemSubTitle;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        /**
         * Package-private, so outside callers cannot reassign an item's owner. They only read it
         * through getBelong.
         */
        void setBelong(SubscribeData belong) {
            mBelong = belong;
        }

        /**
         * Null until this item has been passed, inside a list, to SubscribeData.setSubscribeItems.
         */
        public SubscribeData getBelong() {
            return mBelong;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getServiceType() {
            return serviceType;
        }
    }


}
