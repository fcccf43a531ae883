/*
 * The test resets the manager's static init flag, calls init and one 101 upload the way the game
 * does, then checks both the flag and the newest entry in StatisticsManager's recorded uploads:
 * its log sequence, its function id and its joined data string.
 */
package com.gg0.companysdk.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game inits statistics with Unity's current activity, and a 101 event reaches the
 * statistics service with its fields joined by "||".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0StatisticsManagerTest {

    @Test
    public void initThenUpload101SendsTheJoinedFields() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static flag makes init take its full path, even if another test in the same
        // sandbox already set it.
        GG0StatisticsManager.inited = false;

        GG0StatisticsManager.init();
        GG0StatisticsManager.upload101Statistics(5, "name", "scene", "func", "assist", true);

        assertTrue(GG0StatisticsManager.didInit());
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        // The upload list can hold earlier entries, so only the last one, added by the 101 call
        // just above, is checked.
        StatisticsManager.Upload last = uploads.get(uploads.size() - 1);
        assertEquals(101, last.logSeq);
        assertEquals(5, last.funId);
        // Field order differs from the argument order: funId 5, scene before name, true written as
        // 1, func, assist, then three empty fields that give the six closing bars.
        assertEquals("5||scene||name||1||func||assist||||||", last.data);
    }
}
