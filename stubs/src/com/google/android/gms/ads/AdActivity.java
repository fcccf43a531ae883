package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads (AdMob) AdActivity, the activity full-screen ads run in; the app
 * only names its class.
 */
public class AdActivity extends Activity {
}
