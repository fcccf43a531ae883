/*
 * Starts a local SubscribeServer that records each A/B query it receives, calls
 * GG0SubsManager.init, then pumps the main looper until the server has seen both config ids and
 * SAbBean634 holds two configs. The assertions then require exactly the ids 610 and 634 and
 * exactly two stored configs.
 */
package com.gg0.companysdk.subs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cs.bd.subscribe.abtest.SAbBean634;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.SubscribeServer;

/** init's alarm #1 fires at once and asks the A/B server stand-in for the 610 and 634 configs. */
@RunWith(RobolectricTestRunner.class)
public class GG0SubsManagerInitTest {

    private SubscribeServer mServer;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so the test reads only the queries sent to
        // its own server.
        mServer = new SubscribeServer(80, "YOUR_DES_KEY", "YOUR_HMAC_KEY").start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void initFetchesBothAbConfigs() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        GG0SubsManager.init("");

        Set<String> sids = new HashSet<>();
        // At most 200 rounds of 50 ms, about 10 s, ending early once both ids are seen and two
        // configs are stored; the whole query list is read on every pass, and the set drops
        // repeats.
        for (int i = 0; i < 200 && (sids.size() < 2 || SAbBean634.getInstance(game).getCfgs().size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Map<String, String> query : mServer.getAbRequests()) {
                sids.add(query.get("sid"));
            }
        }
        // Set equality fails on a third id as well as on a missing one.
        assertEquals(new HashSet<>(Arrays.asList("610", "634")), sids);
        assertEquals(2, SAbBean634.getInstance(game).getCfgs().size());
    }
}
