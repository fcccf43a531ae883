package com.cs.bd.luckydog.core.activity.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;
import com.cs.bd.luckydog.core.db.earn.Slot;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.LuckyDogServer;

/**
 * The game's GG0LuckyDogSDK.showSlot opens the slot popup through LuckyDogSdk and the
 * LuckyDog service. On the default style a spin claims the award, and the reward broadcast turns
 * didUserGetReward on.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotActivityTest {

    private LuckyDogServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void defaultStyleSpinClaimsAndTurnsTheRewardFlagOn() throws Exception {
        mServer = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        Application app = RuntimeEnvironment.getApplication();

        // Scene 1 has the default style (AB 743); it is available once the slot raffle is loaded.
        LuckyDogHost.waitFor(() -> GG0LuckyDogSDK.showSlot(1));
        // The service runs the show command, as Android would deliver it.
        LuckyDogService service = Robolectric.buildService(LuckyDogService.class).create().get();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, 1);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SlotActivity.class, intent.getSerializableExtra("activity_proxy_class"));
        Activity popup = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup().get();

        TextView action = popup.findViewById(R.id.btn_slot_action);
        assertEquals(popup.getString(R.string.luckydog_dialog_btn_free_spin) + "(10/10)", action.getText().toString());
        action.performClick();
        // The reels start after 0.8 s and scroll for a few seconds of the main looper's clock.
        for (int i = 0; i < 300 && !GG0LuckyDogSDK.didUserGetReward(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(GG0LuckyDogSDK.didUserGetReward());
    }

    /** A listener may start the next spin in onCompleted; that spin runs and completes too. */
    @Test
    public void spinStartedOnCompletedCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SlotMachineView machine = new SlotMachineView(activity);
        activity.setContentView(machine);
        final int[] hits = {Slot.SLOT_IMGS[0], Slot.SLOT_IMGS[1], Slot.SLOT_IMGS[2]};
        final List<Object> completed = new ArrayList<>();
        machine.setListener(new SlotMachineView.Listener() {
            @Override public void onIdle() {}
            @Override public void onStartRunning() {}
            @Override public void onCompleted(Object data) {
                completed.add(data);
                if (completed.size() == 1) {
                    machine.start("second", hits);
                }
            }
        });

        machine.start("first", hits);
        for (int i = 0; i < 300 && completed.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList("first", "second"), completed);
        assertFalse(machine.isRunning());
    }
}
