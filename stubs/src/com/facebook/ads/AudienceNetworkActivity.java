package com.facebook.ads;

import android.app.Activity;

/**
 * Stand-in for Facebook Audience Network AudienceNetworkActivity, the activity its full-screen
 * ads run in; the app only names its class.
 */
public class AudienceNetworkActivity extends Activity {
}
