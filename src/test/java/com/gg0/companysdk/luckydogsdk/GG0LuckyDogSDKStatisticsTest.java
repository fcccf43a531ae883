package com.gg0.companysdk.luckydogsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.statistic.StatisticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LuckyDogServer;

/** The game's LuckyDog click statistic reaches the statistics SDK as a seq-103 event. */
@RunWith(RobolectricTestRunner.class)
public class GG0LuckyDogSDKStatisticsTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadLuckyDogStatisticsReachesStatistics() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        // The first argument, 2, is the ad source. It ends the data as the remark after the last
        // "||".
        GG0LuckyDogSDK.uploadLuckyDogStatistics(2, "game_shop", "tab_7", "pos_3", "obj_9");
        // The SDK uploads on its worker thread.
        final StatisticsManager.Upload[] found = new StatisticsManager.Upload[1];
        // Every pass scans all uploads and keeps the last one holding game_shop, so the order of
        // uploads from the worker thread does not matter.
        LuckyDogHost.waitFor(() -> {
            for (StatisticsManager.Upload u : StatisticsManager.getUploads()) {
                if (u.data.contains("game_shop")) {
                    found[0] = u;
                }
            }
            return found[0] != null;
        });
        assertEquals(103, found[0].logSeq);
        // Sender and click code, the tab, position and object, and the ad source as the remark.
        assertTrue(found[0].data, found[0].data.contains("||game_shop||click_a000||"));
        assertTrue(found[0].data, found[0].data.contains("||tab_7||pos_3||obj_9||"));
        assertTrue(found[0].data, found[0].data.endsWith("||2"));
    }
}
