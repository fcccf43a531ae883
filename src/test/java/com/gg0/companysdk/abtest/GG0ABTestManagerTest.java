/*
 * Exercises GG0ABTestManager's fetch as a Unity game calls it. setUp gives UnityPlayer a current
 * activity, clears its recorded messages and re-initialises statistics and the manager. fetch then
 * requests one sid and returns the single message Unity received. The tests check the reply and,
 * for a known sid, the config values and the statistics upload.
 */
package com.gg0.companysdk.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cs.statistic.StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game fetches its remote config by sid; Unity hears "1" and the config can be read back
 * (and protocol 19 goes out per cfg id), or "0" when the server has no config for the sid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0ABTestManagerTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPlayer records messages statically, so they are cleared for fetch's check of
        // exactly one message.
        UnityPlayer.clearMessages();
        // inited is cleared before init, so each test runs statistics initialisation again.
        GG0StatisticsManager.inited = false;
        GG0StatisticsManager.init();
        GG0ABTestManager.init(100, 2);
    }

    private UnityPlayer.Message fetch(int sid) {
        // fectch is the method's declared name; it takes the GameObject to answer, the method to
        // call on it and an array of sids.
        GG0ABTestManager.fectch("GameObj", "OnAbFetched", new int[]{sid});
        // The reply is read only after the main looper is drained, so messages posted there have
        // been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<UnityPlayer.Message> messages = UnityPlayer.getMessages();
        assertEquals(1, messages.size());
        assertEquals("GameObj", messages.get(0).gameObject);
        assertEquals("OnAbFetched", messages.get(0).method);
        return messages.get(0);
    }

    @Test
    public void fetchOfAKnownSidRepliesOneAndKeepsTheConfig() {
        assertEquals("1", fetch(1001).message);

        assertTrue(GG0ABTestManager.canReadCfgValue());
        assertEquals(30, GG0ABTestManager.getIntCfgValue("level_count"));
        assertEquals("60", GG0ABTestManager.getStringCfgValue("ad_interval"));
        // cfg_id is not a readable config key; the config id shows up instead as abCfgId in the
        // statistics extra checked below.
        assertFalse(GG0ABTestManager.containsKey("cfg_id"));
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        // Only the newest upload is checked, since statistics init and earlier tests in the JVM
        // may have recorded others.
        StatisticsManager.Upload last = uploads.get(uploads.size() - 1);
        assertEquals(19, last.logSeq);
        assertTrue(last.extra.contains("abCfgId=30011"));
    }

    @Test
    public void fetchOfAnUnknownSidRepliesZero() {
        assertEquals("0", fetch(4242).message);
    }
}
