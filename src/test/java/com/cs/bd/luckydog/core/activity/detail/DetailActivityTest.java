package com.cs.bd.luckydog.core.activity.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.activity.raffle.RaffleActivity;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LuckyDogServer;

/**
 * The board opened as the game opens it shows the server's cards, and on the first visit
 * the first scratch card opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsCardsAndOpensFirstScratchCard() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();

        GG0LuckyDogSDK.openDetail();
        Activity page = Pages.openStarted();
        // "Play now" appears only once the cards have loaded, so the text is read after that.
        Pages.waitForText(page, "Play now");
        String shown = Pages.text(page.getWindow().getDecorView());
        // The Gold Card's top award and its plays left, then the slot card.
        assertTrue(shown, shown.contains("500\n5/5\nPlay now"));

        // There is no tap here: on the first visit the board opens the scratch card by itself, and
        // its extra names the Gold Card.
        Activity card = Pages.openNext(RaffleActivity.class);
        assertTrue(card.getIntent().getStringExtra(RaffleActivity.KEY_LOTTERY).contains("Gold Card"));
    }
}
