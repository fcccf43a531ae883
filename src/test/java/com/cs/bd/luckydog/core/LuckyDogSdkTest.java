package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.cs.bd.luckydog.core.service.LuckyDogService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives LuckyDogSdk against a real LuckyDogService through Robolectric's bind-service shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyDogSdkTest {

    /**
     * The host binds the service and asks LuckyDogCore through the binder. The service's stub is
     * reached as a remote binder would be, so every call goes through InterBinder's proxy and
     * Parcels, and the beans come back as JSON.
     */
    @Test
    public void setupReachesCoreThroughBinder() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyDogService service = Robolectric.buildService(LuckyDogService.class).create().get();
        final IBinder stub = service.onBind(new Intent(app, LuckyDogService.class));
        // A plain Binder with no attached interface gives null from queryLocalInterface. That
        // forces the SDK onto the proxy and Parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        // From now on, any bind to LuckyDogService connects to this wrapper.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LuckyDogService.class), remote);

        LuckyDogSdk sdk = LuckyDogSdk.getInstance(app);
        // isReady before setup is false, and it already starts the service without params.
        assertFalse(sdk.isReady());

        sdk.setup(new Params().setCid("1").setChannel(200).setApiKey("key").setApiSecret("secret").setUserFrom(7));
        // Runs the posted bind and connection callbacks so that setup completes.
        shadowOf(Looper.getMainLooper()).idle();

        // The service is also started with the params, which it reads back from their JSON (the
        // start before setup, from isReady, had none to send).
        List<Intent> starts = shadowOf(app).getAllStartedServices();
        // The last start is the one that carries the params.
        Intent started = starts.get(starts.size() - 1);
        // The extra's key is the canonical name of the Params class.
        Params sent = Params.from(started.getStringExtra(Params.class.getCanonicalName()));
        assertEquals("key", sent.getApiKey());
        // Compared as Integer objects, because getUserFrom gives a boxed value.
        assertEquals(Integer.valueOf(7), sent.getUserFrom());
        assertEquals(200, sent.getChannel());

        assertTrue(sdk.isReady());
        // No AB config has been received, so the core refuses the scene and says why.
        SlotPossibility possibility = sdk.getSlotPossibilitySync(3);
        assertFalse(possibility.isAvailable());
        assertEquals(3, possibility.getScene());
        assertEquals("Ab not received or has forbidden this entrance", possibility.getMsg());
    }
}
