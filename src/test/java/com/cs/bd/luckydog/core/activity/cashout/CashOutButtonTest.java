/*
 * Opens the cash-out page on a freshly initialised SDK and checks it while the cash is short. The
 * content text must equal the introduce string formatted with $0.05, and the action button must be
 * disabled.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.Pages;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LuckyDogServer;

/** Cash-out is refused while the cash is below the price: the button is off and tells what to collect. */
@RunWith(RobolectricTestRunner.class)
public class CashOutButtonTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buttonIsOffWhileCashIsShort() throws Exception {
        server = LuckyDogHost.startServer();
        LuckyDogHost.initSdk();
        GG0LuckyDogSDK.openCashOut();
        Activity page = Pages.openStarted();
        // The expected text is built from the same string resource, so the check follows the
        // resource and not a fixed wording.
        String collect = page.getString(R.string.luckydog_cash_out_introduce, "$0.05");
        // Waiting first lets the page's load fill the text before the exact comparison and the
        // enabled check.
        Pages.waitForText(page, collect);
        assertEquals(collect, ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(page.findViewById(R.id.iv_btn).isEnabled());
    }
}
