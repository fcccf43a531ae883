package com.cs.bd.buychannel.buyChannel.Statistics;

import android.content.Context;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.statistic.StatisticsManager;

/**
 * 买量sdk调试统计
 */
public class StatisticsDebug {
	private static final String SEPARATOR = "||";
	// The record ids of these diagnostics are not in the project: a 103 operation record with
	// no function id.
	private static final int OPERATION_LOG_SEQ = 103;
	private static final int FUN_ID = 0;
	private static final String OPTION_AF_GET_TIME = "af_get_time";

	/**
	 * AF耗时统计: seconds as text (e.g. "2.5"), firstAfFlag "1" for the first AF conversion and
	 * "2" otherwise, and the conversion data.
	 */
	public static void upAfGetTime(Context context, String seconds, String firstAfFlag, String conversionData) {
		if (BuyChannelApi.isDebugMode()) {
			// Only turns logging on; nothing here turns it off.
			StatisticsManager.getInstance(context).enableLog(true);
		}
		// Fields: function id, sender, option code, option result, entrance, tab, position,
		// associated object, ad id, remark.
		StringBuffer data = new StringBuffer();
		data.append(FUN_ID).append(SEPARATOR);
		// The seconds go in the sender field.
		data.append(seconds).append(SEPARATOR);
		data.append(OPTION_AF_GET_TIME).append(SEPARATOR);
		data.append(firstAfFlag).append(SEPARATOR);
		// Entrance, tab and position stay empty; the last separator ends an empty ad id, leaving
		// the remark empty.
		data.append(SEPARATOR);
		data.append(SEPARATOR);
		data.append(SEPARATOR);
		data.append(conversionData).append(SEPARATOR);
		data.append(SEPARATOR);
		StatisticsManager.getInstance(context).uploadStaticData(OPERATION_LOG_SEQ, FUN_ID, data.toString());
	}
}
