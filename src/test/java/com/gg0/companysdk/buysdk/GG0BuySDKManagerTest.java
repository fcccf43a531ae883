/*
 * Runs GG0BuySDKManager against the buy-channel SDK, with the referrer supplied through
 * InstallReferrerClient's test hook, then checks getChannel and getUserType. setUp clears the
 * SDK's static state and re-initialises statistics so each test starts as a fresh install;
 * tearDown clears the referrer. The tests differ in whether a referrer exists, whether preInit
 * reads it before init or it arrives after init, and whether init is told the user is old.
 */
package com.gg0.companysdk.buysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.IBuyChannelUpdateListener;
import com.cs.bd.buychannel.track.InstallReferrerAPI;
import com.cs.statistic.StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * GG0BuySDKManager's preInit/init run the buy-channel SDK; getChannel/getUserType answer what
 * it stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0BuySDKManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state of the SDK, kept by the JVM from earlier tests.
        BuyChannelApi.hasInit = false;
        // sInstance is private, so reflection nulls it; otherwise the singleton from a previous
        // test would keep the referrer it read.
        Field instance = InstallReferrerAPI.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Statistics are re-initialised with the app, so the uploads init sends are recorded for
        // the checks below.
        GG0StatisticsManager.inited = false;
        GG0StatisticsManager.init(app);
    }

    @After
    public void tearDown() {
        InstallReferrerClient.setReferrerForTest(null);
    }

    @Test
    public void initOnNewUserGivesOrganicAndUploads19() {
        // With no referrer set, preInit's read finds nothing, so the channel falls back to organic
        // and the user type to 0.
        GG0BuySDKManager.preInit(app);
        shadowOf(Looper.getMainLooper()).idle();
        GG0BuySDKManager.init(app, 1, "key", "secret", "token");

        assertEquals("organic", GG0BuySDKManager.getChannel());
        assertEquals(0, GG0BuySDKManager.getUserType());
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        StatisticsManager.Upload last = uploads.get(uploads.size() - 1);
        assertEquals(19, last.logSeq);
        assertEquals("200", last.data);
        assertEquals("abCfgId=-1 saveToLocal=true", last.extra);
    }

    @Test
    public void referrerReadBeforeInitBecomesTheChannel() {
        // In plain query form, the utm_source value before_init_src becomes the channel, and a
        // found referrer gives user type 1.
        InstallReferrerClient.setReferrerForTest("utm_source=before_init_src&utm_medium=cpc&utm_campaign=c1");
        GG0BuySDKManager.preInit(app);
        // Draining the looper lets preInit's referrer read finish and be parked before init takes
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        GG0BuySDKManager.init(app, 1, "key", "secret", "token");

        assertEquals("before_init_src", GG0BuySDKManager.getChannel());
        assertEquals(1, GG0BuySDKManager.getUserType());
    }

    @Test
    public void referrerAfterInitUpdatesChannelAndTellsListener() {
        final List<String> told = new ArrayList<>();
        // Registered before init, the listener hears each channel change in order: organic from
        // init, then the referrer's source.
        BuyChannelApi.registerBuyChannelListener(app, new IBuyChannelUpdateListener() {
            @Override
            public void onBuyChannelUpdate(String channel) {
                told.add(channel);
            }
        });
        // The read that init starts answers only after init has returned.
        InstallReferrerClient.setReferrerForTest("utm_source%3Dafter_init_src%26utm_medium%3Dcpc");
        // No preInit here, so init itself starts the referrer read.
        GG0BuySDKManager.init(app, 1, "key", "secret", "token");
        shadowOf(Looper.getMainLooper()).idle();

        // The referrer was percent-encoded (%3D for '=', %26 for '&'), yet after_init_src comes
        // out as the channel, so the SDK decodes it before taking utm_source.
        assertEquals("after_init_src", GG0BuySDKManager.getChannel());
        assertEquals(1, GG0BuySDKManager.getUserType());
        assertEquals("[organic, after_init_src]", told.toString());
    }

    @Test
    public void oldUserKeepsOldTypeWhenReferrerArrives() {
        InstallReferrerClient.setReferrerForTest("utm_source=old_user_src&utm_medium=cpc");
        GG0BuySDKManager.preInit(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing true marks an old user; even with a referrer parked, no channel is stored
        // and the user type is 2.
        GG0BuySDKManager.init(app, 1, "key", "secret", "token", true);

        assertNull(GG0BuySDKManager.getChannel());
        assertEquals(2, GG0BuySDKManager.getUserType());
    }
}
