/*
 * Loads and shows one full-screen ad for a single module id through the commerce AdHelper. loadAd
 * clears any held ad and starts a load. Its listener stores the returned wrapper and real ad id
 * and writes the load time to shared preferences under the module id. Closing or clicking the ad
 * clears it. getAdWrapper drops an ad loaded over an hour ago. showAdmobIfHave shows only Facebook
 * or AdMob interstitials, records show statistics and reports to an optional listener.
 */
package com.cs.bd.subscribe.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.commerce.AdHelper;
import com.commerce.AdManager;
import com.commerce.AdStateMsg;
import com.commerce.AdWrapper;
import com.commerce.ILoadAdvertListener;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.util.Logger;

public class FullScreenAdHelper  implements ICommonAdLoad {

	private AdWrapper           mAdWrapper;
	private int                 mCurrentAdModuleId;
	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	public static final Long    ONEW_HOURS                        = 1000L * 60L * 60L;
	private SharedPreferences   mSp;
	private long                mLoadingTime;
	private Context             mContext;
	private String              mCurrentRealAdId;
	private AdHelper            mAdHelper;
	
	public int getmCurrentAdModuleId() {
		return mCurrentAdModuleId;
	}

	public String getmCurrentRealAdId() {
		return mCurrentRealAdId;
	}

	public FullScreenAdHelper(Context context,int moduleId) {
		mContext=context;
		mCurrentAdModuleId = moduleId;
		mAdHelper = new AdHelper(mContext, mCurrentAdModuleId);
		// Holds one last-load timestamp per module id, read back by getTimeSlop.
		mSp = MPSPImpl.getSharedPreferences(mContext, "subscribeSdkCfg",
				Context.MODE_PRIVATE);
	}

	public AdWrapper getAdWrapper() {
		// The expiry check runs first, so this can return null even after a successful load.
		getTimeSlop();
		return mAdWrapper;
	}
	
	/* (non-Javadoc)
	 * @see com.cs.bd.subscribe.ad.ICommonAdLoad#loadAd()
	 */
	@Override
	public void loadAd(){
		AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "开始加载！！");
		// Clearing first makes allowShow report false until the new ad arrives.
		cleanUp();
		mLoadingTime = System.currentTimeMillis();
		mAdHelper.loadAdData(new ILoadAdvertListener() {
			
			@Override
			public void onAdShowed(Object o) {
				
			}
			
			@Override
			public void onAdInfoFinish(AdWrapper adWrapper, String adId) {
				AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "成功加载广告");
				// A null wrapper is treated like a failure: nothing is stored and no timestamp is
				// written.
				if (adWrapper == null) {
					mLoadingTime = -1;
				} else {
					mAdWrapper = adWrapper;
					mCurrentRealAdId = adId;
					// The key is the module id as a decimal string (module 5 gives "5"), and
					// commit writes synchronously.
					mSp.edit()
							.putLong("" + mCurrentAdModuleId,
									System.currentTimeMillis()).commit();
					
				}
			}
			
			@Override
			public void onAdFail(int errorCode) {
				mLoadingTime = -1;
				AdStateMsg.showAdFailMsg(errorCode);
			}
			
			@Override
			public void onAdClosed(Object o) {
				AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "onAdClosed--并清除广告");
				cleanUp();
			}
			
			@Override
			public void onAdClicked(Object o) {
				// After a close or an earlier click has cleared the wrapper, further clicks are
				// not counted.
				if (mAdWrapper == null) {
					return;
				}
				AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "onAdClicked--并清除广告");
				AdManager.clickAdStatistic(mContext, mCurrentAdModuleId,
						mAdWrapper);
				cleanUp();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.cs.bd.subscribe.ad.ICommonAdLoad#allowShow()
	 */
	@Override
	public boolean allowShow(){
		// Checks presence only, without the one-hour expiry that getAdWrapper applies.
		if (mAdWrapper != null) {
			AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "成功加载广告");
			return true;
		} else {
			AdStateMsg.showFullScreenLog(mCurrentAdModuleId, "加载广告失败");
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.bd.subscribe.ad.ICommonAdLoad#showAd()
	 */
	@Override
	public void showAd(){
		
	}
	
	public void showAdmobIfHave(int abController,IAdvertResultListener listener) {
		Logger.e("showAdmobIfHave:" + abController + ";"+ "mAdWrapper:" + mAdWrapper);
		// With no ad held, neither listener method is called.
		if (mAdWrapper != null) {
			Logger.e("是否是facebook全屏广告:" + mAdWrapper.isFBInterstitialAd() 
					+ "是否是Admob全屏广告:" + mAdWrapper.isAdmobInterstitialAd());
			// The type check goes to mAdHelper, not to the wrapper logged above.
			if (mAdHelper.isFbOrAdmobInterstitialAd()) {
				mAdHelper.showInterstitialAd();
				showAdStatisticTime(abController);
				if (listener != null) {
					listener.onAdShow(mCurrentRealAdId);
				}
			} else {
				Logger.i("其它类型广告 目前不支持 无法展示！！！！！");
				if (listener != null) {
					listener.onAdFail(mCurrentRealAdId);
				}
			}
		}
	}
	
	public void showAdStatisticTime(int abController) {
		AdManager.showAdStatistic(mContext, mCurrentAdModuleId, mAdWrapper);
		// Records the show against the given A/B controller value, separately from the SDK
		// statistic above.
		AbController.saveAdTimeAndCount(mContext, abController);
	}

	/* (non-Javadoc)
	 * @see com.cs.bd.subscribe.ad.ICommonAdLoad#cleanUp()
	 */
	@Override
	public void cleanUp(){
		// Resets to the state before any load; allowShow returns false afterwards.
		mAdWrapper = null;
		mLoadingTime = -1;
	}
	
	public void getTimeSlop() {
		// A missing entry defaults to 0, so a module never loaded always counts as expired. An ad
		// loaded at time T is dropped once the current time passes T + 3,600,000 ms.
		long lastLoadTime = mSp.getLong("" + mCurrentAdModuleId, 0);
		if (System.currentTimeMillis() - lastLoadTime > ONEW_HOURS) {
			mAdWrapper = null;
		}
	}

	@Override
	public void reload() {
		
	}

	@Override
	public boolean allowLoad() {
		// Loading is never refused by this helper.
		return true;
	}
}
