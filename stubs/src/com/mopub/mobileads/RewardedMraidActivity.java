package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for the MoPub RewardedMraidActivity, an activity its full-screen ads run in; the app only names its class.
 */
public class RewardedMraidActivity extends Activity {
}
