/*
 * Drives one page through a failing and then recovering server. The SDK is started against the
 * local LuckyDogServer, and the server is made to fail before the gift-card page opens. The test
 * waits until a RetryDialog is showing, lets the server succeed again and taps retry. The page
 * must then show its goods, and the dialog must be closed.
 */
package com.cs.bd.luckydog.core.activity.base;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.widget.RetryDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/** A page's blocking request that fails shows the retry dialog; retry loads the page. */
@RunWith(RobolectricTestRunner.class)
public class RetryDialogTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        // Set before openGiftCard so that the page's first blocking load is the one that fails.
        server.setFailing(true);
        GG0LuckyDogSDK.openGiftCard();
        Activity page = Pages.openStarted();
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RetryDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // Turned off before the click, so the request that retry sends gets a good answer.
        server.setFailing(false);
        Dialog retry = Pages.dialog();
        retry.findViewById(R.id.bt_retry).performClick();
        // Waiting for a known good's name shows that the retried load reached the page.
        Pages.waitForText(page, "Sticker Pack");
        assertFalse(retry.isShowing());
    }
}
