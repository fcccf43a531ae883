package com.gg0.companysdk.luckydogsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.LuckyDogServer;

/**
 * Test host for the LuckyDog jobs (not a test itself): does what Android and the game would do
 * around the SDK. It starts the LuckyDog server stand-in on the port of the address that the test
 * resource overlay sets (cfg_commerce_custom_domain = http://127.0.0.1:18765), creates
 * LuckyDogService and hands its binder to the bind (through a forwarding binder, so every call is
 * parcelled as between processes), calls GG0LuckyDogSDK.init as Unity does, runs the service's
 * start commands that the SDK sent, and waits for the SDK to be ready. The SDK's singletons outlive
 * a test within one class (Robolectric keeps static state in its sandbox), so later tests reuse
 * the first binding; a new server per test gives each test a new user state.
 */
public final class LuckyDogHost {

    public static final String API_KEY = "test-key";
    public static final String API_SECRET = "test-secret";
    public static final String UPLOAD_KEY = "upload-key";
    public static final String UPLOAD_SECRET = "upload-secret";
    /** Unity game object that the tests give for replies. */
    public static final String GO = "LuckyDog";

    /**
     * waitFor fails once this much time has passed without the condition holding.
     */
    private static final long WAIT_MS = 15000;

    private LuckyDogHost() {
    }

    /** Starts a stand-in server with the keys that {@link #initSdk()} gives the SDK. */
    public static LuckyDogServer startServer() throws Exception {
        return startServer(API_SECRET);
    }

    /** Starts a stand-in server that holds the given secret for the SDK's api key. */
    public static LuckyDogServer startServer(String apiSecret) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The address is looked up by name from the resource overlay, and the port is taken from
        // its URL, so the server and the SDK always agree on it.
        int id = app.getResources().getIdentifier("cfg_commerce_custom_domain", "string", app.getPackageName());
        int port = Uri.parse(app.getString(id)).getPort();
        return new LuckyDogServer(port, API_KEY, apiSecret, UPLOAD_KEY, UPLOAD_SECRET).start();
    }

    /** Binds the service, initialises the SDK as the game does, and waits until it is ready. */
    public static void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyDogService service = Robolectric.buildService(LuckyDogService.class).create().get();
        final IBinder stub = service.onBind(new Intent(app, LuckyDogService.class));
        // A plain Binder subclass has no local interface attached, so the SDK gets a proxy and
        // every call is parcelled through transact instead of reaching the stub directly.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LuckyDogService.class), remote);
        // Cleared before init so that reply() only sees messages sent after this point.
        UnityPlayer.clearMessages();

        GG0LuckyDogSDK.init(app, "1", "data", 1, 7, API_KEY, API_SECRET, false, false, UPLOAD_KEY, UPLOAD_SECRET);
        idle();
        // The service's start commands (setup, prepare) as Android would deliver them.
        int startId = 1;
        // Drains the queue of started-service intents until none is left.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, startId++);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GG0LuckyDogSDK.isSDKReady();
            }
        });
    }

    /** Waits for the next reply to the given method and returns its message. */
    public static String reply(final String method) {
        final String[] found = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
                    if (GO.equals(m.gameObject) && method.equals(m.method)) {
                        found[0] = m.message;
                        return true;
                    }
                }
                return false;
            }
        });
        UnityPlayer.clearMessages();
        return found[0];
    }

    /** Runs what is posted to the main thread until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // Each pass idles the main looper first, since replies are posted there. The 20 ms sleep
        // gives the worker threads time to run.
        long end = System.currentTimeMillis() + WAIT_MS;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail() throws an Error, which passes this catch unchanged. Exceptions from the
            // condition or the sleep become assertion errors.
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
