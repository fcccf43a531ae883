package com.cs.bd.luckydog.core.activity.raffle;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/**
 * The scratch card that the board opens on the first visit: scratching both areas claims the
 * play and shows the result; "continue" closes the card.
 */
@RunWith(RobolectricTestRunner.class)
public class RaffleActivityTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scratchingBothAreasClaims() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        GG0LuckyDogSDK.openDetail();
        Pages.openStarted();
        Activity card = Pages.openNext(RaffleActivity.class);
        int eventId = Event.from(card.getIntent().getStringExtra("lottery")).getId();

        scratch(card.findViewById(R.id.sv_top));
        scratch(card.findViewById(R.id.scratchView_raffle_bonus));
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RaffleDialog);

        Pages.dialog().findViewById(R.id.tv_continue).performClick();
        Pages.frames();
        // The card's cooldown starts now, whether or not an interstitial shows first.
        assertNotEquals(-1L, Configs.getInstance(card).getCtrlConfig().getLastLotteryTime(eventId));
        assertTrue(card.isFinishing());
    }

    /** Draws the mask as the screen would, then rubs over the whole area and lifts the finger. */
    private static void scratch(View area) {
        int w = area.getWidth();
        int h = area.getHeight();
        Canvas screen = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        area.draw(screen);
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += 8) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 8) % 2 == 0 ? w : 0, y, 0));
        }
        area.draw(screen);
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
    }
}
