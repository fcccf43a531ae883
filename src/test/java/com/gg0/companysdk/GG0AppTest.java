/*
 * Creates GG0App by hand on Robolectric's application context and checks that its start-up leaves
 * the install referrer stored in ReferrerManager. The buy-channel SDK keeps static state, so the
 * test first clears BuyChannelApi.hasInit and the private InstallReferrerAPI singleton. It then
 * sets the referrer the client will report.
 */
package com.gg0.companysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.buyChannel.manager.ReferrerManager;
import com.cs.bd.buychannel.track.InstallReferrerAPI;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starting GG0App pre-inits the buy-channel SDK through reflection, which reads the install
 * referrer and, before the SDK's init, parks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0AppTest {

    @After
    public void tearDown() {
        // Clears the test referrer, so later tests in the same JVM start without one.
        InstallReferrerClient.setReferrerForTest(null);
    }

    @Test
    public void startReadsAndParksTheInstallReferrer() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        // Process-wide state of the SDK, kept by the JVM from earlier tests.
        BuyChannelApi.hasInit = false;
        // sInstance is private, so reflection is used to null it; otherwise the singleton left by
        // an earlier test would keep its old state.
        Field instance = InstallReferrerAPI.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        InstallReferrerClient.setReferrerForTest("utm_source=app_start_src&utm_medium=cpc");

        GG0App app = new GG0App();
        // attachBaseContext comes before onCreate, as Android orders them, so the app has a
        // context when its start-up runs.
        app.attachBaseContext(host.getBaseContext());
        app.onCreate();
        // Runs the main-looper work posted during onCreate, so the referrer result is stored
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=app_start_src&utm_medium=cpc", ReferrerManager.getInstance(host).getReferrerData());
    }
}
