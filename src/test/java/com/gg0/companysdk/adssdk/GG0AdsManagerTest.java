/*
 * Calls GG0AdsManager.init() with a Robolectric activity as UnityPlayer.currentActivity. It then
 * checks, through Robolectric's captured log, that the ad SDK was started with that activity's
 * package name and channel 200.
 */
package com.gg0.companysdk.adssdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's GG0AdsManager.init() starts the ad SDK for Unity's current activity, as
 * channel 200 under the app's package name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0AdsManagerTest {

    @Test
    public void initStartsTheAdSdkWithTheGamesActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        GG0AdsManager.init();

        boolean initialised = false;
        // Scans every entry for the tag, so one matching line among others is enough; a match must
        // both start with the package text and end with channel=200.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkApi")) {
            initialised |= item.msg.startsWith("initSDK: package=" + activity.getPackageName())
                    && item.msg.endsWith("channel=200");
        }
        assertTrue(initialised);
    }
}
