/*
 * Shows a blank screen that runs a stored callback when the user comes back to it.
 * startEmptyActivity keeps the handler in a static field shared by all instances and starts the
 * activity in a new task. The first onResume only arms a flag, and a later onResume calls the
 * handler and finishes. An exit broadcast finishes the screen only once the flag is armed and the
 * subscribe extra was true. onDestroy drops the handler and the receiver.
 */
package com.cs.bd.subscribe.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cs.bd.subscribe.R;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.util.Logger;

public class EmptyActivity extends Activity {
	private BroadcastReceiver recvExit;
	public static final String SUBSCRIBE_ACTIVITY_EXTRA = "subscribe";
	public static final String DESTORY_ACTIVITY_EXTRA = "com.cs.bd.subscribe.activity.EXIT_APP";
	private boolean isFromFirst;
	private boolean mIsSubScribe;
	private static IHandleIntent mIntent;
	
	public static void startEmptyActivity(Context context,IHandleIntent intent,boolean isSub){
		// A second call replaces the handler held for any running instance, and the onDestroy of
		// any instance clears it.
		mIntent = intent;
		Logger.e("启动一个空 EmptyActivity");
		Intent pushIntent = new Intent(context, EmptyActivity.class);
		// Needed because the given context may not be an Activity.
		pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pushIntent.putExtra(SUBSCRIBE_ACTIVITY_EXTRA, isSub);
		context.startActivity(pushIntent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		Logger.w("EmptyActivity--onCreate");
		// true here marks the upcoming first onResume, which must not run the handler.
		isFromFirst = true;
		mIsSubScribe = getIntent().getBooleanExtra(SUBSCRIBE_ACTIVITY_EXTRA, false);
		recvExit = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(DESTORY_ACTIVITY_EXTRA)) {
					// Ignored until the first onResume has passed, and only honoured when started
					// with the subscribe extra.
					if (!isFromFirst) {
						if (mIsSubScribe){
							Logger.w("EmptyActivity--onReceive");
							finish();
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(DESTORY_ACTIVITY_EXTRA);
		registerReceiver(recvExit, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.w("EmptyActivity--onResume" + isFromFirst);
		// On the first resume the flag flips to false; any later resume, e.g. returning from
		// another screen, runs the handler once and closes.
		if (!isFromFirst) {
			isFromFirst = true;
			if (mIntent != null){
				mIntent.hanldeIntent();
			}
			finish();
		} else {
			isFromFirst = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so teardown finishes.
		try {
			mIntent = null;
			unregisterReceiver(recvExit);
		} catch (Exception e) {
		}
	}
}
