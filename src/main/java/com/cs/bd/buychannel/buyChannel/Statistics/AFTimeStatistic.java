/*
 * Measures how long an AF request takes, from start to stop, using uptime milliseconds, and
 * records the seconds, whether it was the first AF and the conversion data. stop uploads the
 * record through StatisticsDebug at once if BuyChannelApi.hasInit is true; otherwise it queues the
 * record until check uploads and clears the queue. All static state is touched under the class
 * lock, and stop does nothing unless start ran first.
 */
package com.cs.bd.buychannel.buyChannel.Statistics;

import android.content.Context;
import android.os.SystemClock;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuyChannelDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Af耗时统计
 */

public class AFTimeStatistic {

	private static final int NOT_SET = -1;

	/**
	 * Holds NOT_SET (-1) between runs; uptimeMillis is never negative, so -1 cannot be a real
	 * start time.
	 */
	private static long sStartTimeStamp = NOT_SET;

	private static List<TimeBean> sTimeBeanList;

	/**
	 * 开始AF耗时统计
	 *
	 * @param context
	 */
	public static synchronized void start(Context context) {
		sStartTimeStamp = SystemClock.uptimeMillis();
	}

	/**
	 * 结束并提交AF耗时统计
	 *
	 * @param context
	 */
	public static synchronized void stop(Context context, String conversionData) {
		if (sStartTimeStamp != NOT_SET) {
			BuyChannelDataMgr dataMgr = BuyChannelDataMgr.getInstance(context);
			// The flag is read before it is cleared, so only the first completed run uploads "1"
			// and later ones upload "2".
			boolean isFirstAF = dataMgr.isFirstAF();
			if (isFirstAF) {
				dataMgr.setFirstAF();
			}
			long endTimeStamp = SystemClock.uptimeMillis();
			// For example, a start at 10000 ms and an end at 12500 ms give 2.5 seconds.
			float secs = (endTimeStamp - sStartTimeStamp) / 1000.0f;
			TimeBean timeBean = new TimeBean();
			timeBean.secs = secs;
			timeBean.isFirstAF = isFirstAF;
			timeBean.conversionData = conversionData;
			if (BuyChannelApi.hasInit) {
				timeBean.upload(context);
			} else {
				append(timeBean);
			}
			// Resetting here means a second stop without a new start records nothing.
			sStartTimeStamp = NOT_SET;
		}
	}

	private static synchronized void append(TimeBean timeBean) {
		if (sTimeBeanList == null) {
			sTimeBeanList = new ArrayList<>();
		}
		sTimeBeanList.add(timeBean);
	}

	/**
	 * 检查缓存队列并提交数据
	 *
	 * @param context
	 */
	public static void check(Context context) {
		synchronized (AFTimeStatistic.class) {
			if (sTimeBeanList != null && !sTimeBeanList.isEmpty()) {
				for (TimeBean bean : sTimeBeanList) {
					bean.upload(context);
				}
				// Clearing after the upload keeps queued beans from being sent twice by a later
				// check.
				sTimeBeanList.clear();
			}
		}
	}

	static class TimeBean {

		float secs;
		boolean isFirstAF;
		String conversionData;

		void upload(Context context) {
			StatisticsDebug.upAfGetTime(context,
					String.valueOf(this.secs),
					this.isFirstAF ? "1" : "2",
					this.conversionData);
		}
	}
}
