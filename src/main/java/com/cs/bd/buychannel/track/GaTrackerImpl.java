/*
 * Takes an install-referrer intent, reads its "referrer" extra and drops it if it equals the last
 * value seen. Otherwise it parses the value at once when the SDK is initialised, or stores it in
 * ReferrerManager for later. InstallReferrerAPI calls onReceive directly with an intent it builds
 * itself.
 */
package com.cs.bd.buychannel.track;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.GaReceiverUtils;
import com.cs.bd.buychannel.buyChannel.manager.ReferrerManager;
import com.cs.bd.commerce.util.LogUtils;

public class GaTrackerImpl {
	/**
	 * Lives only in memory, so duplicate detection resets each time the process starts.
	 */
	private static String lastReferrer;

	static final String EXTRA_REFERRER = "referrer";
	static final String EXTRA_TAG = "tag";
	static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

	public static void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		LogUtils.i("buychannelsdk", "[GaTrackerReceiver::onReceive] intent = " + intent.toString());

		String referrer = intent.getStringExtra(GaTrackerImpl.EXTRA_REFERRER);
		LogUtils.i("buychannelsdk", "[GaTrackerReceiver::onReceive] referrer = " + referrer);

		// A null referrer never equals anything here, so it always passes through; a repeat of the
		// previous non-null value is dropped.
		if (referrer != null && referrer.equals(lastReferrer)) {
			return;
		} else {
			lastReferrer = referrer;
		}

		// 如果sdk没有初始化，将referrer缓存，等sdk初始化完成后再处理
		if (BuyChannelApi.hasInit) {
			LogUtils.i("buychannelsdk",
					"[GaTrackerReceiver::onReceive] " + "接受广播时买量sdk已初始化,直接解析ga");
			GaReceiverUtils.analysistGa(context, referrer);
		} else {
			ReferrerManager.getInstance(context).setReferrerData(referrer);
			LogUtils.i("buychannelsdk",
					"[GaTrackerReceiver::onReceive] " + "买量sdk还没初始化,暂时存储ga广播数据," + "等初始化完毕后处理 ");
		}
	}
}
