/*
 * Opens the board as the game does and waits until its slot card shows Play now. It then taps the
 * spin button and advances the main looper in 200 ms steps until a SpinSlotRewardDialog is
 * showing.
 */
package com.cs.bd.luckydog.core.activity.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.activity.slot.dialog.SpinSlotRewardDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/** "Play now" on the board's slot card spins the reels, claims the award and shows it. */
@RunWith(RobolectricTestRunner.class)
public class DetailSlotCardTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playSpinsAndClaims() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        GG0LuckyDogSDK.openDetail();
        Activity page = Pages.openStarted();
        // Waiting for Play now makes sure the board's cards are in place before the spin button is
        // clicked.
        Pages.waitForText(page, "Play now");

        page.findViewById(R.id.btn_spin).performClick();
        // The reels scroll for a few seconds of the main looper's clock.
        LuckyDogHost.waitFor(() -> {
            // Idling the main looper inside the wait condition moves its clock forward on every
            // poll. Without it, tasks posted with a delay on the main looper would not run, and
            // the reward dialog could not appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() instanceof SpinSlotRewardDialog
                    && ShadowDialog.getLatestDialog().isShowing();
        });
    }
}
