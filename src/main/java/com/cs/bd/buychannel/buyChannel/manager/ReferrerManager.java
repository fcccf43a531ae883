package com.cs.bd.buychannel.buyChannel.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 买量sdk初始化前收到的referrer暂存在这里（持久化），初始化后取出处理
 */
public class ReferrerManager {
	/**
	 * Kept apart from the attribution result in buychannelsdk_data.
	 */
	private static final String FILE = "bc_referrer";
	private static final String KEY = "referrer";

	private final SharedPreferences mSp;

	private ReferrerManager(Context context) {
		mSp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The framework keeps one SharedPreferences per file name in a process, so each instance is a
	 * view on the same data and none is cached here.
	 */
	public static ReferrerManager getInstance(Context context) {
		return new ReferrerManager(context);
	}

	/**
	 * Stored, not kept in memory: the referrer is read once per install, so it must outlive the
	 * process until init handles it. A null referrer leaves nothing stored.
	 */
	public void setReferrerData(String referrer) {
		mSp.edit().putString(KEY, referrer).apply();
	}

	public String getReferrerData() {
		// Null when nothing is parked.
		return mSp.getString(KEY, null);
	}

	public void clear() {
		// Written with apply, so a read in this process sees it gone at once.
		mSp.edit().remove(KEY).apply();
	}
}
