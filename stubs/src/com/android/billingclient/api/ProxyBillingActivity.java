// Stand-in for Google Play Billing Library 1.x (com.android.billingclient.api.ProxyBillingActivity),
// the activity that hosts Play's purchase dialog. The code only compares classes with it.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
