/*
 * Immutable pair of a buy-channel string and a user-origin code, both set at construction.
 * ClientInfo carries it, and toString prints "null" for either value when it is absent.
 */
package com.cs.bd.subscribe.client;

public final class UtmSrcInfo {
    /**
     * 支付渠道
     */
    private final String mBuyChannel;
    /**
     * 是否新增用户
     */
    private final Integer mUserFrom;

    public UtmSrcInfo(String buyChannel, Integer userFrom) {
        this.mBuyChannel = buyChannel;
        this.mUserFrom = userFrom;
    }

    public String getBuyChannel() {
        return mBuyChannel;
    }

    /**
     * Boxed Integer, so it can be null when the caller passed no code.
     */
    public Integer getUserFrom() {
        return mUserFrom;
    }

    @Override
    public String toString() {
        return "buyChannel=" + mBuyChannel + " userFrom=" + mUserFrom;
    }
}
