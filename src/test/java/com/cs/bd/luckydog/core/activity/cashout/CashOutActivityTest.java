/*
 * Drives the cash-out page from start to finish against a locally started LuckyDogServer. A cash
 * event credits the balance, the page shows it, and the redeem form is filled and sent with a
 * photo. The reloaded page then shows the balance spent. Every step after a press waits through a
 * Pages helper, because the server's answers arrive asynchronously, so the steps only work in this
 * order.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.GO;
import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LuckyDogServer;

/** Cash-out opened as the game opens it, showing the cash, and a cash out. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsCashAndCashesOut() throws Exception {
        // The server must be running before the SDK starts, so that the SDK's first calls reach
        // it.
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        // The cash event pays $0.05, the price of the PayPal cash goods.
        GG0LuckyDogSDK.launchEvent(3, GO, "onEvent");
        // The reply to launchEvent is read right away, so the assertion sees this event's award,
        // ending in 0.05. That is the amount the page later shows.
        assertEquals("1,4,0.05", reply("onEvent"));

        GG0LuckyDogSDK.openCashOut();
        Activity page = Pages.openStarted();
        // The button becomes enabled only after the page has loaded its data. Reading the text any
        // earlier could catch an empty page.
        Pages.waitFor(() -> page.findViewById(R.id.iv_btn).isEnabled());
        String shown = Pages.text(page.getWindow().getDecorView());
        // The balance appears twice after the Back label. startsWith lets the rest of the page
        // text vary without failing the check.
        assertTrue(shown, shown.startsWith("Back\n$0.05\n$0.05\n"));

        // The press checks the stock with the server first; the form opens on its answer.
        page.findViewById(R.id.iv_btn).performClick();
        // The form is a RedeemDialog, and it only exists once the stock answer has come back, so
        // the test waits for it before looking up fields.
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedeemDialog);
        Dialog form = Pages.dialog();
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Lee");
        ((EditText) form.findViewById(R.id.et_email)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.et_paypal)).setText("ann@paypal.example");
        form.findViewById(R.id.iv_winner_photo).performClick();
        // The photo pick returns through the page activity, not the dialog.
        Pages.pickPhoto(page);
        // This wait holds back the submit until the picked photo has been applied to the form.
        Pages.waitFor(() -> form.findViewById(R.id.iv_winner_photo).getVisibility() == View.INVISIBLE);
        form.findViewById(R.id.tv_btn).performClick();
        // An InformDialog appearing is the sign that the server accepted the cash out.
        Pages.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InformDialog);

        // Leaving the notice reloads the page: the cash is spent.
        Pages.dialog().findViewById(R.id.tv_btn).performClick();
        // After the reload the balance reads $0.00. The button check below then sees the disabled
        // state, since nothing is left to cash out.
        Pages.waitForText(page, "Back\n$0.00\n");
        assertFalse(page.findViewById(R.id.iv_btn).isEnabled());
    }
}
