/*
 * Keeps one process-wide controller that passes the user source and buy channel from the
 * subscription local config to the ad SDK. It then creates and tracks FullScreenAdHelper instances
 * per module id. Helpers enter the list only through buildFullScreenHelper, are found by linear
 * search, and cleanUp forgets them all.
 */
package com.cs.bd.subscribe.ad;

import android.content.Context;

import com.commerce.AdManager;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAdController {   

	private static FullScreenAdController sAdController;
	private Context  mContext;
	private List<FullScreenAdHelper> mHelperLists = new ArrayList<FullScreenAdHelper>();

	private FullScreenAdController(Context context) {
		mContext = context;
		initAdSdk();
	}

	public static FullScreenAdController getInstance(Context context) {
		if (sAdController == null) {
			// The context from this first call is kept for the singleton's lifetime, and later
			// callers' contexts are ignored.
			sAdController = new FullScreenAdController(context);
		}

		return sAdController;
	}

	private void initAdSdk() {
		// Runs once, at construction, so later changes to the local config's source or channel do
		// not reach the SDK.
		LocalConfig config = SubscribeManager.getInstance(mContext).getLocalConfig();
		int from = config.getUtmSource().getUserFrom();
		String channel = config.getUtmSource().getBuyChannel();

		AdManager admanager = AdManager.getInstance(mContext);
		admanager.setLoadAdData(from, channel);
	}
	
	public FullScreenAdHelper buildFullScreenHelper(int moduleId){
		FullScreenAdHelper helper=new FullScreenAdHelper(mContext, moduleId);
		// Building twice for the same module id adds a second helper, and getmHelper then returns
		// the earliest one.
		mHelperLists.add(helper);
		return helper;
	}
 
	public FullScreenAdHelper getmHelper(int moduleId){
		for (int i = 0; i < mHelperLists.size(); i++) {
			FullScreenAdHelper helper = mHelperLists.get(i);
			if (helper.getmCurrentAdModuleId() == moduleId) {
				return helper;
			}
		}
		// null when no helper was built for this module id or after cleanUp.
		return null;
	}
	
	public void cleanUp(){
		mHelperLists.clear();
	}
}
