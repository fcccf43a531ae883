package com.cs.bd.buychannel.buyChannel.bean;

/**
 * 买量归因结果：买量渠道和用户类型
 */
public class BuyChannelBean {
	/** Not attributed yet. */
	public static final int SECOND_USER_TYPE_UNKNOWN = -1;
	/** Installed without a campaign: no utm_source, or utm_medium "organic". */
	public static final int SECOND_USER_TYPE_ORGANIC = 0;
	/** Installed from a campaign: the channel is its utm_source. */
	public static final int SECOND_USER_TYPE_BUY = 1;
	/** User of an app version without this SDK; the channel is the one the host passed. */
	public static final int SECOND_USER_TYPE_OLD = 2;

	/** Channel of an organic install. */
	public static final String CHANNEL_ORGANIC = "organic";

	private final String mBuyChannel;
	private final int mSecondUserType;

	/**
	 * Holds whatever it is given; stored values are not checked against the types above.
	 */
	public BuyChannelBean(String buyChannel, int secondUserType) {
		mBuyChannel = buyChannel;
		mSecondUserType = secondUserType;
	}

	/**
	 * Null before attribution and for an old user saved without a channel.
	 */
	public String getBuyChannel() {
		return mBuyChannel;
	}

	public int getSecondUserType() {
		return mSecondUserType;
	}
}
