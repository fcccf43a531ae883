/*
 * Drives GG0SubsManager through the calls Unity makes and checks results in three places: the
 * messages UnityPlayer records for the game object, the purchases SubscribeDaoManager stores, and
 * the uploads StatisticsManager records. setUp clears the SDK singletons and billing state, then
 * calls init with the public half of an RSA pair kept in a static field. purchase signs Play JSON
 * with the private half, so each signature check passes or fails on purpose. Replies arrive
 * through posted work, so awaitMessage and idle pump the main looper.
 */
package com.gg0.companysdk.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.officialstyle.R;
import com.cs.bd.subscribe.officialstyle.activity.SubscribeActivity;
import com.cs.statistic.StatisticsManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscription jobs as Unity calls them, with the billing stand-in and the
 * assets' local configs (scene 1: custom UI, scene 2: the SDK page).
 */
@RunWith(RobolectricTestRunner.class)
public class GG0SubsManagerTest {

    private static final String GO = "SubsObject";
    /**
     * Created on the first setUp and reused after that; init gets its public key and purchase
     * signs with its private key, so both sides always share one pair.
     */
    private static KeyPair sKeys;

    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps process-wide singletons; each test starts a fresh process state.
        resetStatic(SubscribeManager.class, "sInstance");
        resetStatic(SubscribeDaoManager.class, "sInstance");
        // Billing test state is reset for the same reason as the singletons above.
        BillingClient.resetForTest();
        // Old replies are dropped, because awaitMessage scans every recorded message and would
        // otherwise match one from before this test.
        UnityPlayer.clearMessages();
        if (sKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            sKeys = generator.generateKeyPair();
        }
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = mActivity;
        // The key goes in as Base64 of getEncoded, which for an RSA public key is its X.509
        // encoding.
        GG0SubsManager.init(Base64.getEncoder().encodeToString(sKeys.getPublic().getEncoded()));
        // The subscription AB servers (610/634) have no stand-in yet: keep alarm #1 from asking them.
        CustomAlarmManager.getInstance(mActivity).getAlarm("SubscribeSdk").cancelAarm(1);
        idle();
    }

    @Test
    public void prepareSubscribeShowsCustomUiThenBuyClickReportsPurchase() throws Exception {
        // Scene 1 is the custom-UI scene, so readiness comes back as an OnReady message with an
        // empty body.
        GG0SubsManager.prepareSubscribe(1, GO, "OnReady");
        assertEquals("", awaitMessage("OnReady"));

        // Unpaid: the store ends the flow without a purchase.
        GG0SubsManager.onBuyClick(GO, "OnBuy", 0);
        // The reply joins the billing result name and the order id with a comma; with no purchase
        // the id prints as null.
        assertEquals("BILLING_UNAVAILABLE,null", awaitMessage("OnBuy"));

        // Drops the first OnBuy reply; otherwise awaitMessage would return it again before the
        // second buy answers.
        UnityPlayer.clearMessages();
        // This purchase is validly signed, so the buy ends OK and the purchase is written to the
        // database, as the checks below show.
        BillingClient.allowPurchaseForTest(purchase("GPA.1001", "gg0_sub_weekly", true));
        GG0SubsManager.onBuyClick(GO, "OnBuy", 0);
        assertEquals("OK,GPA.1001", awaitMessage("OnBuy"));
        List<SubscribeInfo> stored = SubscribeDaoManager.getInstance(mActivity).queryAll();
        assertEquals(1, stored.size());
        assertEquals("GPA.1001", stored.get(0).getOrderId());
        assertEquals("gg0_sub_weekly", stored.get(0).getProductId());

        // Searches the uploads' string form: the close event is absent after the buy flow and
        // present only once quitSubscribe has run.
        assertFalse(StatisticsManager.getUploads().toString().contains("sub_page_close"));
        GG0SubsManager.quitSubscribe();
        assertTrue(StatisticsManager.getUploads().toString().contains("sub_page_close"));
    }

    @Test
    public void queryAllSubsPurchasesKeepsOnlyCorrectlySignedPurchases() throws Exception {
        // The monthly purchase is signed over its exact JSON, while the yearly one is signed over
        // that JSON plus a trailing space, so only the monthly signature verifies.
        BillingClient.addPurchaseForTest("subs", purchase("GPA.2001", "gg0_sub_monthly", true));
        BillingClient.addPurchaseForTest("subs", purchase("GPA.2002", "gg0_sub_yearly", false));

        GG0SubsManager.queryAllSubsPurchases(GO, "OnQuery");
        // The reply counts the purchases that passed the signature check: 1, the monthly one.
        assertEquals("1", awaitMessage("OnQuery"));
        assertTrue(GG0SubsManager.didSubValid("gg0_sub_monthly"));
        assertFalse(GG0SubsManager.didSubValid("gg0_sub_yearly"));
        // Weekly was never added here, so it is not valid either.
        assertFalse(GG0SubsManager.didSubValid("gg0_sub_weekly"));
    }

    @Test
    public void sceneWithCustomStyleZeroOpensSdkPage() throws Exception {
        // Scene 2 opens the SDK's own page: instead of a Unity message, an Intent for
        // SubscribeActivity is started.
        GG0SubsManager.prepareSubscribe(2, GO, "OnReady");
        idle();

        Intent intent = shadowOf(mActivity.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(UnityPlayer.getMessages().isEmpty());

        // Robolectric only records started activities, so the page is built from the recorded
        // intent to check its content.
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        idle();
        assertEquals("Go Premium", ((TextView) page.findViewById(R.id.subscribe_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscribe_item_3).getVisibility());
    }

    /** A Play purchase JSON, signed with the test key (or with a wrong signature). */
    private static Purchase purchase(String orderId, String sku, boolean validSignature) throws Exception {
        // Hand-built JSON with the fields a Play purchase carries; the order id also goes into the
        // token, so each purchase has its own.
        String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.cs.bd.luckydog.core\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1,\"purchaseToken\":\"token-" + orderId + "\",\"autoRenewing\":true}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(sKeys.getPrivate());
        // A bad signature uses the right key over different bytes, the JSON plus one space, so
        // only the content check fails.
        signer.update((validSignature ? json : json + " ").getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    private static String awaitMessage(String method) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, pumping the main looper each round; it returns the
        // first match and leaves the message list as it is.
        for (int i = 0; i < 100; i++) {
            idle();
            for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
                if (GO.equals(m.gameObject) && method.equals(m.method)) {
                    return m.message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Unity got no " + method + ": " + UnityPlayer.getMessages());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a private static field to null through reflection, so the singleton it held is gone
     * before the test starts.
     */
    private static void resetStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
