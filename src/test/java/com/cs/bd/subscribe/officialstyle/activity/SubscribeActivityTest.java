/*
 * Drives the SDK's subscription page end to end under Robolectric. setUp starts a local
 * SubscribeServer and initialises SubscribeHelper, then waits until no config load is running and
 * the 610 bean reports test id 6101. openPage launches scene 2, captures the intent it starts and
 * builds SubscribeActivity from it, and the tests then click its buttons. The listener collects
 * each SubscribeStatus into mFinished, while await drains the main looper repeatedly so background
 * work and posted callbacks can finish.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.SubscribeHelper;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.officialstyle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SubscribeServer;

/** The SDK's own subscription page for scene 2 (custom_style 0), from the server's 610 config. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    private SubscribeServer mServer;
    private Application mApp;
    /**
     * Filled by the listener set in openPage, one entry per status the SDK reports; both tests
     * read index 0.
     */
    private final List<SubscribeStatus> mFinished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets the billing client's static test state, so a purchase allowed in an earlier test
        // does not carry over.
        BillingClient.resetForTest();
        // The server gets the same DES and HMAC keys the upload code uses, so it can decrypt and
        // check the orders it receives.
        mServer = new SubscribeServer(80, "YOUR_DES_KEY", "YOUR_HMAC_KEY").start();
        mApp = RuntimeEnvironment.getApplication();
        SubscribeHelper.init(mApp, ClientInfo.newBuilder().utmSrcInfo(new UtmSrcInfo("", 1)).isUpgrade(false)
                .installTimeStamp(System.currentTimeMillis()).gpBillingBse64PublicKey("").isTestServer(false).build());
        // Cancels alarm 1 of the SubscribeSdk alarm group, so it does not fire while the test
        // runs.
        CustomAlarmManager.getInstance(mApp).getAlarm("SubscribeSdk").cancelAarm(1);
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("fb_ads", 2));
        // Polls until the load has finished and the 610 bean carries id 6101, so the page opened
        // later is built from that config.
        await(() -> !SubscribeManager.isLoadingCfg && SAbBean610.getInstance(mApp).getAbTestId() == 6101);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The items and close button follow the config; confirm buys the selected item and its order reaches the server. */
    @Test
    public void confirmBuysSelectedItemAndPageCloses() throws Exception {
        SubscribeActivity page = openPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscribe_item_1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscribe_item_2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.subscribe_item_3).getVisibility());
        // close_button_position 5: the bottom link, not the corner buttons.
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscribe_btn_close_bottom).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.subscribe_btn_close_left).getVisibility());

        // Lets the next purchase succeed with this JSON; its orderId and purchaseToken are what
        // the server should later receive, and packageName is the app's own.
        BillingClient.allowPurchaseForTest(new Purchase("{\"orderId\":\"GPA.7001\",\"packageName\":\""
                + mApp.getPackageName() + "\",\"productId\":\"gg0_sub_weekly\",\"purchaseTime\":1,"
                + "\"purchaseToken\":\"token-7001\",\"autoRenewing\":true}", ""));
        page.findViewById(R.id.subscribe_btn_confirm).performClick();
        // The purchase result arrives asynchronously, so the test polls instead of asserting right
        // after the click.
        await(() -> !mFinished.isEmpty());
        assertEquals(StatusCode.OK, mFinished.get(0).getStatusCode());
        assertEquals("GPA.7001", mFinished.get(0).getPurchase().getOrderId());
        assertTrue(page.isFinishing());

        // The order reaches the server stand-in; its success 1 deletes the stored row.
        await(() -> mServer.getOrders().size() == 1 && SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());
        // Exactly one order is expected, so index 0 is the purchase just made.
        assertEquals("GPA.7001", mServer.getOrders().get(0).orderId);
    }

    @Test
    public void closeButtonReportsUserClosed() throws Exception {
        SubscribeActivity page = openPage();
        // Unlike the purchase, the close result is asserted without waiting, so the listener must
        // be called synchronously from the click.
        page.findViewById(R.id.subscribe_btn_close_bottom).performClick();
        assertEquals(StatusCode.USER_CLOSED_SUBSCRIBE, mFinished.get(0).getStatusCode());
        assertTrue(page.isFinishing());
    }

    private SubscribeActivity openPage() throws Exception {
        // The Scene subclass returns null from getCustomUI, so no custom UI is supplied and the
        // SDK's own SubscribeActivity is the one started.
        SubscribeHelper.launchSubscribe(mApp, SubscribeParams.newBuilder()
                .scene(new Scene(2) {
                    @Override
                    public com.cs.bd.subscribe.client.custom.ICustomUI getCustomUI(int style) {
                        return null;
                    }
                })
                .setListener(mFinished::add)
                .build());
        // Under Robolectric, starting an activity only records the intent; the page is then built
        // from that intent by hand.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // Drains work posted while the activity was set up, so callers see its final views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Tries up to 200 times with a 50 ms sleep after each failed check, about 10 seconds in all,
     * draining the main looper before each check. Background threads progress during the sleeps,
     * and an AssertionError is thrown if the condition never holds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
