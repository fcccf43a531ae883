package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;

import com.cs.bd.buychannel.buyChannel.Statistics.AFTimeStatistic;
import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;
import com.cs.bd.buychannel.buyChannel.manager.ReferrerManager;
import com.cs.bd.buychannel.track.InstallReferrerAPI;
import com.cs.bd.commerce.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 买量（归因）sdk入口
 */
public class BuyChannelApi {

	/**
	 * False until init() has set it; before that the referrer is parked in ReferrerManager and
	 * AF timings are queued in AFTimeStatistic.
	 */
	public static volatile boolean hasInit = false;

	/**
	 * Volatile because StatisticsDebug reads it on whatever thread uploads, after the host set it
	 * at startup.
	 */
	private static volatile boolean sDebugMode = false;

	// Listeners may be registered before init, so they live in a static list.
	private static final List<IBuyChannelUpdateListener> sListeners = new CopyOnWriteArrayList<>();

	/**
	 * Only sets a flag: it is called before preInit.
	 */
	public static void setDebugMode() {
		sDebugMode = true;
	}

	public static boolean isDebugMode() {
		return sDebugMode;
	}

	/**
	 * Called from Application.onCreate in every process: starts the install-referrer read (main
	 * process only, once per install). The flag's meaning is not visible in the callers (only
	 * true is passed).
	 */
	public static void preInit(boolean flag, Application application) {
		InstallReferrerAPI.getInstance(application);
	}

	public static void registerBuyChannelListener(Context context, IBuyChannelUpdateListener listener) {
		// A listener added twice is kept once, so it hears each change once.
		if (listener != null && !sListeners.contains(listener)) {
			sListeners.add(listener);
		}
	}

	/**
	 * Works out and stores the buy channel and user type, tells the listeners of a change, then
	 * calls the protocol-19 handler.
	 */
	public static void init(Application application, BuySdkInitParams params) {
		BuyChannelDataMgr dataMgr = BuyChannelDataMgr.getInstance(application);
		// A user of a version without this SDK takes the old channel and is not attributed as new.
		if (params.isOldUserWithoutSdk()
				&& dataMgr.getBuyChannelBean().getSecondUserType() == BuyChannelBean.SECOND_USER_TYPE_UNKNOWN) {
			// Stored as OLD, which makes analysistGa ignore any referrer for this install.
			saveBuyChannel(application, params.getOldBuyChannel(), BuyChannelBean.SECOND_USER_TYPE_OLD);
		}

		// The flag is set before the parked data is drained, so an item arriving in between is
		// handled directly instead of being parked and never drained.
		hasInit = true;
		ReferrerManager referrerManager = ReferrerManager.getInstance(application);
		String referrer = referrerManager.getReferrerData();
		if (referrer != null) {
			// Cleared before it is analysed, so a parked referrer is handled at most once.
			referrerManager.clear();
			GaReceiverUtils.analysistGa(application, referrer);
		}
		AFTimeStatistic.check(application);

		// No referrer yet: organic until one arrives.
		if (dataMgr.getBuyChannelBean().getSecondUserType() == BuyChannelBean.SECOND_USER_TYPE_UNKNOWN) {
			// Runs after the parked referrer, so it only fills in when neither the old-user path
			// nor a referrer set a type.
			saveBuyChannel(application, BuyChannelBean.CHANNEL_ORGANIC, BuyChannelBean.SECOND_USER_TYPE_ORGANIC);
		}

		// Starts the referrer read when preInit did not run (once per process).
		InstallReferrerAPI.getInstance(application);

		LogUtils.i("buychannelsdk", "[BuyChannelApi::init] buyChannel = " + getBuyChannelBean(application).getBuyChannel()
				+ ", secondUserType = " + getBuyChannelBean(application).getSecondUserType());
		// The params must carry a handler; it is called at the end of every init.
		params.getProtocal19Handler().uploadProtocal19();
	}

	/**
	 * Never null: before any attribution the channel is null and the type SECOND_USER_TYPE_UNKNOWN.
	 */
	public static BuyChannelBean getBuyChannelBean(Context context) {
		return BuyChannelDataMgr.getInstance(context).getBuyChannelBean();
	}

	/**
	 * Stores the result and tells the listeners when it changed.
	 */
	static void saveBuyChannel(Context context, String buyChannel, int secondUserType) {
		if (BuyChannelDataMgr.getInstance(context).saveBuyChannel(buyChannel, secondUserType)) {
			for (IBuyChannelUpdateListener listener : sListeners) {
				// Listeners get only the new channel, not the type, on the thread that saved it.
				listener.onBuyChannelUpdate(buyChannel);
			}
		}
	}
}
