/*
 * Collects the host's settings for BuyChannelApi.init through a builder. The seven constructor
 * arguments are required, and the old-user flag and old channel are optional chained calls. build
 * copies every builder field into a new object that has no setters, so its values stay as built;
 * init reads only the protocol-19 handler, the old-user flag and the old channel.
 */
package com.cs.bd.buychannel;

/**
 * 买量sdk初始化参数
 */
public class BuySdkInitParams {

	/**
	 * 19协议（基础信息）由接入方上传，sdk在需要时回调
	 */
	public interface IProtocal19Handler {
		/**
		 * init calls this last, after the channel has been stored, and does not check the handler
		 * for null first, so the handler must be non-null.
		 */
		void uploadProtocal19();
	}

	// The attribution server settings (channel, app id, keys, token) are kept as passed; the
	// server's contract is not in the project, so nothing reads them yet.
	private final String mChannel;
	private final int mLaunchAppId;
	private final String mApiKey;
	private final IProtocal19Handler mProtocal19Handler;
	private final boolean mFlag;
	private final String mApiSecret;
	private final String mFirebaseToken;
	/**
	 * Defaults to false, so unless the host marks the user as old, init goes straight to referrer
	 * or organic attribution.
	 */
	private boolean mIsOldUserWithoutSdk;
	private String mOldBuyChannel;

	private BuySdkInitParams(Builder builder) {
		mChannel = builder.mChannel;
		mLaunchAppId = builder.mLaunchAppId;
		mApiKey = builder.mApiKey;
		mProtocal19Handler = builder.mProtocal19Handler;
		mFlag = builder.mFlag;
		mApiSecret = builder.mApiSecret;
		mFirebaseToken = builder.mFirebaseToken;
		mIsOldUserWithoutSdk = builder.mIsOldUserWithoutSdk;
		mOldBuyChannel = builder.mOldBuyChannel;
	}

	public IProtocal19Handler getProtocal19Handler() {
		return mProtocal19Handler;
	}

	/**
	 * True on the first run of a user who had an app version without this SDK.
	 */
	public boolean isOldUserWithoutSdk() {
		return mIsOldUserWithoutSdk;
	}

	/**
	 * Stored with the old-user type only when isOldUserWithoutSdk is true and nothing has been
	 * attributed yet; a null channel is stored as null.
	 */
	public String getOldBuyChannel() {
		return mOldBuyChannel;
	}

	public static class Builder {
		private final String mChannel;
		private final int mLaunchAppId;
		private final String mApiKey;
		private final IProtocal19Handler mProtocal19Handler;
		private final boolean mFlag;
		private final String mApiSecret;
		private final String mFirebaseToken;
		private boolean mIsOldUserWithoutSdk;
		private String mOldBuyChannel;

		public Builder(String channel, int launchAppId, String apiKey, IProtocal19Handler protocal19Handler,
					   boolean flag, String apiSecret, String firebaseToken) {
			mChannel = channel;
			mLaunchAppId = launchAppId;
			mApiKey = apiKey;
			mProtocal19Handler = protocal19Handler;
			mFlag = flag;
			mApiSecret = apiSecret;
			mFirebaseToken = firebaseToken;
		}

		public Builder isOldUserWithoutSdk(boolean isOldUserWithoutSdk) {
			mIsOldUserWithoutSdk = isOldUserWithoutSdk;
			return this;
		}

		public Builder oldBuyChannel(String oldBuyChannel) {
			mOldBuyChannel = oldBuyChannel;
			return this;
		}

		/**
		 * Each call makes a new object from the builder's current values.
		 */
		public BuySdkInitParams build() {
			return new BuySdkInitParams(this);
		}
	}
}
