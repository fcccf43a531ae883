/*
 * A plain holder for one purchase record as SubscribeDaoManager stores it. After an insert the
 * manager sets the id from the generated row, and when querying it fills every field from a row.
 */
package com.cs.bd.subscribe.abtest;

/**
 * 待上报订阅服务器的GooglePlay订单，上报成功前存储在 SubscribeDaoManager 中
 */
public class SubscribeInfo {

    /**
     * Also stays 0 after a failed insert, because SubscribeDaoManager.insert sets it only when the
     * row id is not -1.
     */
    private long mId; // 数据库行id，未存储时为0
    private String mOrderId;
    private String mPackageName;
    private String mToken;
    private String mProductId;
    private String mUserId;

    public SubscribeInfo() {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        // SubscribeDaoManager logs this string on every insert and delete; fields that are null
        // print as null.
        return "[id:" + mId + ",orderId:" + mOrderId + ",packageName:" + mPackageName + ",token:" + mToken
                + ",productId:" + mProductId + ",userId:" + mUserId + "]";
    }
}
