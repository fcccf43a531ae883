/*
 * Fetches the install referrer from the Play Install Referrer library and passes it to
 * GaTrackerImpl.onReceive as a built INSTALL_REFERRER intent. The singleton's constructor does the
 * work, and only in the main process. It is skipped once a SharedPreferences flag records success,
 * and the connection starts on the main thread. The anonymous listener keeps its own retry count
 * and done state across reconnects. The flag is set only after the referrer has been read and
 * delivered.
 */
package com.cs.bd.buychannel.track;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

public class InstallReferrerAPI {
	/**
	 * Null means the library has not been probed yet; after the first probe the cached result is
	 * reused.
	 */
	private static Boolean sIsLibrarySupported;
	private static final String FILE = "bc_IR_API";
	private static final String KEY = "informed";
	/**
	 * The count starts at 0 and rises once per reconnect, so there are at most 11 startConnection
	 * calls including the first one.
	 */
	private static final int MAX_RETRY_COUNT = 10;

	private static volatile InstallReferrerAPI sInstance;
	private Context mContext; // application context

	private InstallReferrerAPI(Context context) {
		mContext = context.getApplicationContext();
		// The main process's name equals the package name, so other processes only log a warning.
		if (mContext.getPackageName().equals(AppUtils.getCurrProcessName(mContext))) {
			// is being called from the main process
			if (isInformed()) {
				LogUtils.i("buychannelsdk",
						"[InstallReferrerAPI::init] referrer already informed before, ignored!");
				return;
			}
			executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					invoke();
				}
			});
		} else {
			LogUtils.w("buychannelsdk",
					"[InstallReferrerAPI::init] not effective in " + "non-Main Process!");
		}
	}

	/**
	 * Double-checked locking on a volatile field; only the first caller's context is used.
	 */
	public static InstallReferrerAPI getInstance(Context context) {
		if (null == sInstance) {
			synchronized (InstallReferrerAPI.class) {
				if (null == sInstance) {
					sInstance = new InstallReferrerAPI(context);
				}
			}
		}
		return sInstance;
	}

	private void executeOnMainThread(Runnable task) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			task.run();
		} else {
			CustomThreadExecutorProxy.getInstance().runOnMainThread(task);
		}
	}

	private void invoke() {
		if (!(isLibrarySupported())) {
			LogUtils.w("buychannelsdk", "[InstallReferrerAPI::invoke] API library is not" + " " +
					"supported!");
			return;
		}

		LogUtils.i("buychannelsdk",
				"[InstallReferrerAPI::invoke] API library is supported!" + " start using API...");
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(mContext).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {
			// Because the same listener is passed back to startConnection, these counters carry
			// over across reconnects.
			int mRetryCount = 0;
			boolean mIsDone = false;

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						ReferrerDetails response = null;
						try {
							response = referrerClient.getInstallReferrer();
							informBroadcastReceiver(response.getInstallReferrer());
							// Marked only after delivery succeeds; after a RemoteException the
							// flag stays unset, so a later process start tries again.
							setInformed();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						mIsDone = true;
						mayTryReconnectOrDisconnect();
						break;
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						LogUtils.w("buychannelsdk",
								"[InstallReferrerAPI::invoke] API not available on the current " + "Play Store app" +
										".");
						// Counts as done, so the next call ends the connection instead of
						// retrying.
						mIsDone = true;
						mayTryReconnectOrDisconnect();
						break;
					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						LogUtils.w("buychannelsdk",
								"[InstallReferrerAPI::invoke] Connection couldn't be established, " + "SERVICE_UNAVAILABLE.");
						// mIsDone stays false, so this uses up one retry.
						mayTryReconnectOrDisconnect();
						break;
					default:
						break;
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				mayTryReconnectOrDisconnect();
			}

			/**
			 * 如果既没完成installreferrer回调，且当前尝试次数小于约定上限，则重新连接，否则关闭连接
			 *
			 * @return
			 **/
			private boolean mayTryReconnectOrDisconnect() {
				if (!mIsDone && mRetryCount < MAX_RETRY_COUNT) {
					mRetryCount++;
					referrerClient.startConnection(this);
					return true;
				} else {
					referrerClient.endConnection();
					return false;
				}
			}
		});
	}

	private void informBroadcastReceiver(String referrerUrl) {
		LogUtils.i("buychannelsdk", "[InstallReferrerAPI::inform] referrerUrl is " + referrerUrl);

		Intent intentReferrer = new Intent(GaTrackerImpl.ACTION_INSTALL_REFERRER);
		intentReferrer.putExtra(GaTrackerImpl.EXTRA_REFERRER, referrerUrl);
		intentReferrer.putExtra(GaTrackerImpl.EXTRA_TAG, "InstallReferrerAPI");
		// Called directly rather than broadcast, so it runs at once in this process and goes
		// through the same duplicate check.
		GaTrackerImpl.onReceive(mContext, intentReferrer);
	}

	private void setInformed() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		sp.edit().putBoolean(KEY, true).apply();
	}

	private boolean isInformed() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY, false);
	}

	private static boolean isLibrarySupported() {
		if (sIsLibrarySupported == null) {
			try {
				// 实例化对象，库不可用时抛出NoClassDefFoundError
				new ReferrerDetails(null);
				sIsLibrarySupported = true;
			} catch (NoClassDefFoundError e) {
				sIsLibrarySupported = false;
			}
		}
		return sIsLibrarySupported;
	}
}
