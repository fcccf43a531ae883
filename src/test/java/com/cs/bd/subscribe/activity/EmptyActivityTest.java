/*
 * Starts two EmptyActivity instances, one flagged as standing behind a subscription page and one
 * not. It then has SubscribeManager send its close signal and checks that only the flagged one
 * finishes.
 */
package com.cs.bd.subscribe.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cs.bd.subscribe.SubscribeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transparent placeholder closes on the exit broadcast when it stands behind a subscription. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void subscriptionPlaceholderClosesOnExitBroadcastAdPlaceholderStays() {
        Activity forSubscription = placeholder(true);
        Activity forAd = placeholder(false);
        SubscribeManager.getInstance(RuntimeEnvironment.getApplication()).finishEmptyActivity(forSubscription);
        // Idling the main looper runs whatever finishEmptyActivity posted, so the checks below see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forSubscription.isFinishing());
        assertFalse(forAd.isFinishing());
    }

    /**
     * Builds the activity through create, start and resume with SUBSCRIBE_ACTIVITY_EXTRA in its
     * intent, so the flag is read as it would be in a real launch.
     */
    private static Activity placeholder(boolean isSubscription) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra(EmptyActivity.SUBSCRIBE_ACTIVITY_EXTRA, isSubscription);
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }
}
