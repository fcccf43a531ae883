package com.cs.bd.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;

/**
 * 买量sdk的持久化数据：首次AF标记、买量渠道和用户类型
 */
public class BuyChannelDataMgr {
	private static final String FILE = "buychannelsdk_data";
	private static final String KEY_FIRST_AF = "first_af";
	private static final String KEY_BUY_CHANNEL = "buy_channel";
	private static final String KEY_SECOND_USER_TYPE = "second_user_type";

	private final SharedPreferences mSp;

	private BuyChannelDataMgr(Context context) {
		mSp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The framework keeps one SharedPreferences per file name in a process, so each instance is a
	 * view on the same data and none is cached here.
	 */
	public static BuyChannelDataMgr getInstance(Context context) {
		return new BuyChannelDataMgr(context);
	}

	/**
	 * True until setFirstAF() has been called once, i.e. until the first AppsFlyer conversion of
	 * this install.
	 */
	public boolean isFirstAF() {
		// Defaults to true, so a fresh install counts as first.
		return mSp.getBoolean(KEY_FIRST_AF, true);
	}

	public void setFirstAF() {
		mSp.edit().putBoolean(KEY_FIRST_AF, false).apply();
	}

	/**
	 * The stored result; channel null and type SECOND_USER_TYPE_UNKNOWN before any attribution.
	 */
	public BuyChannelBean getBuyChannelBean() {
		// Locks the class because getInstance makes a new object per call; locking the instance
		// would not serialize writers.
		synchronized (BuyChannelDataMgr.class) {
			return new BuyChannelBean(mSp.getString(KEY_BUY_CHANNEL, null),
					mSp.getInt(KEY_SECOND_USER_TYPE, BuyChannelBean.SECOND_USER_TYPE_UNKNOWN));
		}
	}

	/**
	 * Stores the result; returns false when it equals the stored one.
	 */
	boolean saveBuyChannel(String buyChannel, int secondUserType) {
		synchronized (BuyChannelDataMgr.class) {
			BuyChannelBean old = getBuyChannelBean();
			// Null equals null, so saving a null channel twice reports no change.
			boolean sameChannel = buyChannel == null ? old.getBuyChannel() == null : buyChannel.equals(old.getBuyChannel());
			if (sameChannel && secondUserType == old.getSecondUserType()) {
				return false;
			}
			// Both keys go in one edit so they are written together; apply makes them readable at
			// once in this process.
			mSp.edit().putString(KEY_BUY_CHANNEL, buyChannel).putInt(KEY_SECOND_USER_TYPE, secondUserType).apply();
			return true;
		}
	}
}
