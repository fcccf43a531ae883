package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

/**
 * Stand-in for the Pangle (TT) SDK's full-screen video activity; the app only names its class.
 */
public class TTFullScreenVideoActivity extends Activity {
}
