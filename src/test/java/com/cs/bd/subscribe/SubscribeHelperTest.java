/*
 * Exercises SubscribeHelper against a local SubscribeServer. It covers A/B config fetching and the
 * offer they produce, an unreadable A/B answer, local configs without splash data, the query
 * fields of A/B requests, order upload, subscription status, the subscription-then-ad scheme
 * between two screens, and the Play purchase dialog listener. setUp clears the SDK's static
 * singletons and restarts the server before every test. init starts the SDK with its alarm
 * cancelled, and await polls the main looper until the SDK's background work shows a result.
 * Assertions then read what the server recorded or what the SDK reported through listeners.
 */
package com.cs.bd.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProxyBillingActivity;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.subscribe.abtest.AbController;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.activity.EmptyActivity;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.ICustomUI;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.CustomeStyleScene;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SubscribeServer;

/**
 * SubscribeHelper's jobs against the subscription server stand-in: the A/B configs (610/634)
 * through control.127.0.0.1 (port 80, named in the JVM's hosts file) and orders and status
 * through 127.0.0.1, both from cfg_commerce_custom_domain.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {

    /**
     * A new server is created for each test. unreadableAbAnswerEndsTheLoading replaces it with one
     * built on a different first key.
     */
    private SubscribeServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps process-wide singletons and caches; each test starts from a fresh state.
        for (Class<?> c : new Class<?>[]{SubscribeManager.class, SubscribeDaoManager.class, SAbBean610.class,
                SAbBean634.class, SplashResourses.class, FullScreenAdController.class}) {
            // This loop nulls every static field whose type is its own class, which holds the
            // singleton instance. As a result the next getInstance in a test builds a new object
            // instead of reusing configs loaded by an earlier test.
            for (Field f : c.getDeclaredFields()) {
                // && binds tighter than ||, so a field named sCacheFileDir is cleared whatever its
                // type.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c
                        || f.getName().equals("sCacheFileDir")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Setting this flag to true before any fetch lets the tests wait for it to turn false as
        // the sign that a fetch finished, whether or not the answer was usable.
        SubscribeManager.isLoadingCfg = true;
        // Resets the test billing client, so purchases added in one test do not carry over into
        // the next.
        BillingClient.resetForTest();
        // Port 80 is where the SDK reaches control.127.0.0.1. The keys must match the SDK's, and
        // the unreadable-answer test shows what happens when the first one differs.
        mServer = new SubscribeServer(80, "YOUR_DES_KEY", "YOUR_HMAC_KEY").start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** init with the given new-user flags, without its alarm, so each test asks the A/B server itself. */
    private void init(String buyChannel, Integer userFrom, boolean upgrade) {
        // The install time is set to now. abRequestsCarryChannelAndNewUserFlags expects a client
        // built this way to send cdays as 1.
        SubscribeHelper.init(mApp, ClientInfo.newBuilder().utmSrcInfo(new UtmSrcInfo(buyChannel, userFrom))
                .isUpgrade(upgrade).installTimeStamp(System.currentTimeMillis()).gpBillingBse64PublicKey("")
                .isTestServer(false).build());
        // Cancelling the alarm that init schedules stops the SDK from fetching configs on its own.
        // That way each test's request counts come only from its own calls.
        CustomAlarmManager.getInstance(mApp).getAlarm("SubscribeSdk").cancelAarm(1);
    }

    /** setUtmSource asks the stand-in for 610 and 634; launchSubscribe's online strategy then shows the 610 offer. */
    @Test
    public void setUtmSourceFetchesConfigsThatLaunchSubscribeShows() throws Exception {
        init("", 1, false);
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("fb_ads", 2));
        // setUtmSource sends one request for 610 and one for 634. The launch waits for both
        // requests, for loading to end, and for the two 634 cfgs to be stored.
        await(() -> mServer.getAbRequests().size() == 2 && !SubscribeManager.isLoadingCfg
                && SAbBean634.getInstance(mApp).getCfgs().size() == 2);

        List<SubscribeData> shown = new ArrayList<>();
        // OnlineDataFirst makes the launch use the fetched 610 data. The custom UI only records
        // the data it is asked to show, so the test can check it without any drawing.
        SubscribeHelper.launchSubscribe(mApp, SubscribeParams.newBuilder()
                .setConfigStrategy(SubscribeParams.ConfigStrategy.OnlineDataFirst)
                .scene(new Scene(1) {
                    @Override
                    public ICustomUI getCustomUI(int style) {
                        return (data, event) -> shown.add(data);
                    }
                })
                .setListener(status -> {
                })
                .build());
        await(() -> shown.size() == 1);
        assertEquals("6101", SubscribeManager.mCfgType);
        // The offer lists the server's two products in the order given, monthly before yearly.
        List<SubscribeData.SubscribeItem> items = shown.get(0).getSubscribeItems();
        assertEquals(2, items.size());
        assertEquals("gg0_sub_monthly", items.get(0).getSubscribeId());
        assertEquals("gg0_sub_yearly", items.get(1).getSubscribeId());
    }

    /** An A/B answer that the SDK cannot decrypt ends the loading, so launches stop waiting for it. */
    @Test
    public void unreadableAbAnswerEndsTheLoading() throws Exception {
        mServer.stop();
        // With a first key that differs from the SDK's, every A/B answer from this server fails to
        // decrypt.
        mServer = new SubscribeServer(80, "OTHERKEY", "YOUR_HMAC_KEY").start();
        init("", 1, false);
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("fb_ads", 2));
        // Passing needs only one request and isLoadingCfg back at false. Without that reset,
        // launches would keep waiting for configs.
        await(() -> !mServer.getAbRequests().isEmpty() && !SubscribeManager.isLoadingCfg);
    }

    /** Local configs whose splash file has no resource for the scene's prices end in SUBSCRIBE_DATA_IS_NULL. */
    @Test
    public void localConfigWithoutSplashResourcesReportsNoData() throws Exception {
        init("", 1, false);
        List<StatusCode> codes = new ArrayList<>();
        // LocalData makes the SDK read configs from the app's files. The splash file named here
        // has nothing for scene 1's prices.
        SubscribeHelper.launchSubscribe(mApp, SubscribeParams.newBuilder()
                .setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData)
                // A file with no splash entries at all.
                .setSplashResourcesLocalFileName("SubscribeAb.json")
                .scene(new Scene(1) {
                    @Override
                    public ICustomUI getCustomUI(int style) {
                        // A null UI is enough, since the test expects the launch to end with a
                        // status rather than a display.
                        return null;
                    }
                })
                .setListener(status -> codes.add(status.getStatusCode()))
                .build());
        await(() -> !codes.isEmpty());
        // At the moment the first code arrives, the list must hold SUBSCRIBE_DATA_IS_NULL alone.
        assertEquals(Arrays.asList(StatusCode.SUBSCRIBE_DATA_IS_NULL), codes);
    }

    /** The new-user flags and the channel reach the A/B server as the query fields it reads. */
    @Test
    public void abRequestsCarryChannelAndNewUserFlags() throws Exception {
        init("", 1, true);
        // The channel contains a space and an ampersand, so the check also shows the value arrives
        // intact through query encoding. The upgrade flag of true becomes isupgrade 1.
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("g ads&x", 2));
        await(() -> mServer.getAbRequests().size() == 2);
        // Both requests, the 610 one and the 634 one, must carry the same fields.
        for (Map<String, String> query : mServer.getAbRequests()) {
            assertEquals("g ads&x", query.get("buychannel"));
            assertEquals("2", query.get("user_from"));
            assertEquals("1", query.get("isupgrade"));
            assertEquals("1", query.get("cdays"));
            assertEquals(mApp.getPackageName(), query.get("pkgname"));
        }
    }

    /** uploadSubscribeInfoServer stores the order, the stand-in acknowledges it, and the stored row goes. */
    @Test
    public void uploadSubscribeInfoServerDeletesTheRowOnSuccess() throws Exception {
        init("", 1, false);
        SubscribeHelper.uploadSubscribeInfoServer(mApp, "GPA.5001", "token-5001", "gg0_sub_weekly", "user-1");
        // The order is first stored as a local row. The row's removal is the sign that the server
        // acknowledged the upload.
        await(() -> SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());
        // Exactly one order arrives, carrying the id, token and product passed in, plus the app's
        // own package name.
        assertEquals(1, mServer.getOrders().size());
        SubscribeServer.Order order = mServer.getOrders().get(0);
        assertEquals("GPA.5001", order.orderId);
        assertEquals("token-5001", order.token);
        assertEquals("gg0_sub_weekly", order.productId);
        assertEquals(mApp.getPackageName(), order.packageName);
    }

    /** Play's purchases decide 2/4; without one the status server decides 3 (with days) or 1. */
    @Test
    public void querySubsPurchasesStatusAsksServerWhenPlayHasNoPurchase() throws Exception {
        init("", 1, false);
        BillingClient.addPurchaseForTest("subs", purchase("GPA.6001", "gg0_sub_weekly", true));
        BillingClient.addPurchaseForTest("subs", purchase("GPA.6002", "gg0_sub_monthly", false));
        // With Play purchases present, the auto-renewing weekly one gives status 2 and the
        // non-renewing monthly one gives 4, both with days -1.
        assertEquals("2,-1", status("gg0_sub_weekly"));
        assertEquals("4,-1", status("gg0_sub_monthly"));

        SubscribeHelper.uploadSubscribeInfoServer(mApp, "GPA.6003", "token-6003", "gg0_sub_yearly", "user-1");
        await(() -> mServer.getOrders().size() == 1);
        // The yearly sku has no Play purchase, so the server decides its status. Once the uploaded
        // order has reached it and is held through holdForTest, the answer becomes 3 with 0 days.
        mServer.holdForTest("GPA.6003");
        assertEquals("3,0", status("gg0_sub_yearly"));
        // A sku with neither a Play purchase nor an order falls through to status 1 with days -1.
        assertEquals("1,-1", status("gg0_sub_unknown"));
    }

    /** The 634 scheme between two screens: the subscription, then the ad, then (both caps reached) the intent itself. */
    @Test
    public void startActivityShowsSubscriptionThenAdThenHandlesIntent() throws Exception {
        // The screen opens only once the 634 configs are in and its ad is ready, so startActivity
        // finds both.
        Activity menu = screenWithConfigs(MenuActivity.class);
        List<String> events = new ArrayList<>();
        IHandleIntent toLevel = handleIntent(LEVEL, events);
        // Each subscription show records its scene id, which lets the test tell a subscription
        // show apart from an ad or the intent.
        CustomeStyleScene styles = (style, scene) -> (data, event) -> events.add("subscription " + scene.getId());

        SubscribeHelper.startActivity(menu, MENU, toLevel, styles);
        await(() -> events.contains("subscription 1"));
        // On the first call, scene 1's subscription shows, started in an EmptyActivity flagged as
        // a subscription.
        assertTrue(nextStarted(EmptyActivity.class).getBooleanExtra(EmptyActivity.SUBSCRIBE_ACTIVITY_EXTRA, false));

        SubscribeHelper.startActivity(menu, MENU, toLevel, styles);
        // On the second call, an EmptyActivity without the flag is the ad, and the ad count under
        // id 21 becomes 1.
        assertFalse(nextStarted(EmptyActivity.class).getBooleanExtra(EmptyActivity.SUBSCRIBE_ACTIVITY_EXTRA, true));
        assertEquals(1, AbController.getAdShowCounts(mApp, 21));

        SubscribeHelper.startActivity(menu, MENU, toLevel, styles);
        // On the third call both caps are reached, so only the intent runs and no activity is
        // started.
        assertEquals(Arrays.asList("subscription 1", "intent"), events);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** Within eject_split_time of the last show, or for a pair without a cfg, nothing shows and the intent goes ahead; ad-first cfgs show the ad first. */
    @Test
    public void startActivityKeepsTheGapTime() throws Exception {
        Activity level = screenWithConfigs(LevelActivity.class);
        List<String> events = new ArrayList<>();
        IHandleIntent toMenu = handleIntent(MENU, events);

        SubscribeHelper.startActivity(level, LEVEL, toMenu, null);
        // The level-to-menu cfg puts the ad first. The first call shows the ad under id 22 and
        // leaves the intent unrun.
        assertFalse(nextStarted(EmptyActivity.class).getBooleanExtra(EmptyActivity.SUBSCRIBE_ACTIVITY_EXTRA, true));
        assertEquals(1, AbController.getAdShowCounts(mApp, 22));
        assertTrue(events.isEmpty());

        SubscribeHelper.startActivity(level, LEVEL, toMenu, null);
        // Right after that show the gap time has not passed. The intent therefore runs directly,
        // and no subscription was counted for 22.
        assertEquals(Arrays.asList("intent"), events);
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals(0, AbController.getSubscribeShowCounts(mApp, 22));

        // No cfg names the pair level to level: nothing shows and the intent goes ahead.
        SubscribeHelper.startActivity(level, LEVEL, handleIntent(LEVEL, events), null);
        // No cfg names the level-to-level pair, so the intent runs a second time and nothing is
        // started.
        assertEquals(Arrays.asList("intent", "intent"), events);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** Play's purchase dialog (ProxyBillingActivity) reaches the registered listener only. */
    @Test
    public void gpStoreDialogListenerHearsPlayDialogUntilUnregistered() throws Exception {
        init("", 1, false);
        int[] shown = {0};
        // While registered, the listener counts each ProxyBillingActivity setup. After
        // unregistering, a second setup leaves the count at 1.
        SubscribeHelper.registerGpStoreDialogListener(() -> shown[0]++);
        Robolectric.buildActivity(ProxyBillingActivity.class).setup();
        assertEquals(1, shown[0]);
        SubscribeHelper.unregisterGpStoreDialogListener();
        Robolectric.buildActivity(ProxyBillingActivity.class).setup();
        assertEquals(1, shown[0]);
    }

    /**
     * These strings are the target names the IHandleIntent objects report. startActivity pairs
     * each one with the current screen to pick a cfg.
     */
    private static final String MENU = "class com.cs.bd.luckydog.core.MenuActivity";
    private static final String LEVEL = "class com.cs.bd.luckydog.core.LevelActivity";

    /** The 634 configs from the stand-in, then the screen opened, which preloads the ad of its cfgs. */
    private Activity screenWithConfigs(Class<? extends Activity> screen) throws Exception {
        init("", 1, false);
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("fb_ads", 2));
        // This is the same wait as in the first test, minus the request count.
        await(() -> !SubscribeManager.isLoadingCfg && SAbBean634.getInstance(mApp).getCfgs().size() == 2);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Waits until the ad helper reports it may show. Only then can the scheme tests expect an
        // ad instead of the intent.
        await(() -> FullScreenAdController.getInstance(mApp).getmHelper(8230).allowShow());
        return activity;
    }

    private static IHandleIntent handleIntent(String target, List<String> events) {
        // Each run adds "intent" to the shared events list, so the order of subscription shows and
        // intents can be checked in one list.
        return new IHandleIntent() {
            @Override
            public void hanldeIntent() {
                events.add("intent");
            }

            @Override
            public String getTargetActivityName() {
                return target;
            }
        };
    }

    private Intent nextStarted(Class<?> activity) {
        // Removes the next start from Robolectric's queue, so each call checks and consumes
        // exactly one started activity.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String status(String sku) throws Exception {
        List<String> results = new ArrayList<>();
        // The SDK answers through a callback, so the result is joined as "status,days" for compact
        // assertions.
        SubscribeHelper.querySubsPurchasesStatus(mApp, sku, true, (status, days) -> results.add(status + "," + days));
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    private static Purchase purchase(String orderId, String sku, boolean autoRenewing) throws Exception {
        // Builds a Purchase from its JSON form with an empty signature. The token is "token-" plus
        // the order id, and autoRenewing is what separates status 2 from 4.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.cs.bd.luckydog.core\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1,\"purchaseToken\":\"token-" + orderId + "\",\"autoRenewing\":"
                + autoRenewing + "}", "");
    }

    /**
     * Polls up to 200 times, 50 ms apart, for about 10 s in all. The main looper is idled before
     * each check, so callbacks posted to the main thread are seen.
     */
    static void await(Callable<Boolean> condition) throws Exception {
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

/** Two game screens for the 634 scheme (the configs name them by simple name under the app's package). */
class MenuActivity extends Activity {
}

/**
 * The second screen, opened as the level screen in the tests of the 634 scheme.
 */
class LevelActivity extends Activity {
}
