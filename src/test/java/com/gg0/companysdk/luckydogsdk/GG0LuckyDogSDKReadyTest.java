package com.gg0.companysdk.luckydogsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LuckyDogServer;

/**
 * After init, isSDKReady stays false while the service is not bound, and turns true once it
 * is bound and set up (the re-check binds again).
 */
@RunWith(RobolectricTestRunner.class)
public class GG0LuckyDogSDKReadyTest {

    private LuckyDogServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readyOnlyOnceServiceIsBound() throws Exception {
        // The server runs, but no binder is registered for the service yet, so the bind gets no
        // answer.
        server = LuckyDogHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // No service answers the bind yet.
        GG0LuckyDogSDK.init(app, "1", "data", 1, 7, LuckyDogHost.API_KEY, LuckyDogHost.API_SECRET,
                false, false, LuckyDogHost.UPLOAD_KEY, LuckyDogHost.UPLOAD_SECRET);
        LuckyDogHost.idle();
        assertFalse(GG0LuckyDogSDK.isSDKReady());

        // initSdk registers the binder, inits again and waits until the SDK is ready, so the
        // assert only confirms the state it reached.
        LuckyDogHost.initSdk();
        assertTrue(GG0LuckyDogSDK.isSDKReady());
    }
}
