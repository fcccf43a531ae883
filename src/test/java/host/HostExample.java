package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stub.server.LuckyDogServer;
import stub.server.SubscribeServer;

/**
 * The start: plays the Unity game's part under Robolectric (the Android host). Robolectric creates
 * the manifest's Application (GG0App); this class adds the game's one Activity as
 * UnityPlayer.currentActivity, starts the stand-in servers, then reads the file named by
 * -Dhost.script and calls each line's static method as Unity's AndroidJavaClass.CallStatic does:
 * {@code <class>.<method> <arg> ...} (quote an argument with spaces as "a b"; int[] and String[] as
 * comma lists; {@code activity} for a Context parameter). It prints each call and its return value;
 * the UnityPlayer stand-in prints the UnitySendMessage lines. Services and activities that the code
 * starts are run through Robolectric's API, and each screen opened is saved as a PNG.
 * Not a surefire test by name: run it with -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    /** Code whose running threads mean a reply may still come. */
    private static final String[] OWN = {"com.gg0.", "com.cs.", "flow.frame.", "okhttp3.", "retrofit2.",
            "com.cpcphone.", "com.android.billingclient.", "com.android.installreferrer.", "com.appsflyer."};

    private Application app;
    /**
     * Keyed by class name and shared by createServices and startComponents, so a started service
     * reuses the instance already made for binding.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows with every startCommand, so each start gets a new id, starting at 1.
     */
    private int startId;
    /**
     * Makes the LuckyDogCore reset happen only on the first start of LuckyDogService.
     */
    private boolean luckyDogProcessStarted;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames come every 16 ms of the looper's clock, so a repeating animation on a screen
        // does not keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.out.println("Application " + app.getClass().getName());
        // Set before any script line runs, because "activity" arguments resolve to it.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device has an Android ID (Robolectric's is null) and a mail app (Util's mail intent is
        // then started, and printed below).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e0f12b4d678");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Resolves only this exact SENDTO mailto intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        // Servers and services must exist before the first line, since a call may connect or bind
        // at once.
        startServers();
        createServices();
        int errors = 0;
        // Without -Dhost.script the path is null and the run fails before any line.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("host.script")));
        // n is one-based so that screen file names match the script's line numbers.
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            // Skipped lines get no settle.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                System.out.println("  = " + call(line));
            } catch (InvocationTargetException e) {
                errors++;
                System.out.println("  threw " + e.getCause());
            }
            // Settles after a failed call too, so later lines see whatever it started.
            settle(n);
        }
        assertEquals("calls that threw", 0, errors);
    }

    /** The stand-in servers, on the address the settings (src/test/res) name. */
    private void startServers() throws Exception {
        // The host and port come from a string resource, so the servers listen where the code will
        // connect.
        int id = app.getResources().getIdentifier("cfg_commerce_custom_domain", "string", app.getPackageName());
        URI luckyDog = URI.create(app.getString(id));
        // The keys and secrets that the sample's GG0LuckyDogSDK.init line passes.
        new LuckyDogServer(luckyDog.getPort(), "key", "secret", "upkey", "upsecret").start();
        System.out.println("LuckyDog server stand-in " + luckyDog);
        // The subscription A/B (control.<host>) and order/status servers: port 80 of the same host,
        // with the DES and HMAC keys the subscription code names.
        new SubscribeServer(80, "YOUR_DES_KEY", "YOUR_HMAC_KEY").start();
        System.out.println("Subscription server stand-in http://" + luckyDog.getHost() + ":80");
    }

    /**
     * Robolectric creates no service: each manifest service is created here, and its binder is
     * handed out for bindService. The binder is reached as one from another process would be
     * (LuckyDogService runs in :luckydog), so each call goes through transact and Parcels.
     */
    private void createServices() throws Exception {
        // Every manifest service is created up front, whether or not the code ever binds it.
        for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES).services) {
            Class<? extends Service> cls = Class.forName(s.name).asSubclass(Service.class);
            ServiceController<? extends Service> c = Robolectric.buildService(cls).create();
            services.put(s.name, c);
            final IBinder stub = c.get().onBind(new Intent(app, cls));
            // A service whose onBind returns null is created but not offered for binding.
            if (stub != null) {
                // A plain Binder has no attached interface, so the stub's asInterface builds a
                // proxy and every call is marshalled.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        return stub.transact(code, data, reply, flags);
                    }
                });
            }
        }
    }

    /** Calls the public static method the line names, picked by name, argument count and types. */
    private static String call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        // A word is either a quoted run, taken without its quotes, or a run of non-space
        // characters.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        // The target must contain a dot; the class name is everything before the last one.
        String target = words.remove(0);
        int dot = target.lastIndexOf('.');
        // getMethods gives only public methods, inherited ones included, in no set order. Among
        // overloads of the same arity, the first whose words all convert is called.
        for (Method method : Class.forName(target.substring(0, dot)).getMethods()) {
            if (!method.getName().equals(target.substring(dot + 1)) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != words.size()) {
                continue;
            }
            Object[] args = new Object[words.size()];
            try {
                for (int i = 0; i < args.length; i++) {
                    args[i] = value(method.getParameterTypes()[i], words.get(i));
                }
            } catch (IllegalArgumentException e) {
                // A word that does not convert rejects only this overload. NumberFormatException
                // is an IllegalArgumentException, so bad numbers land here too.
                continue;
            }
            // invoke wraps the method's own exceptions in InvocationTargetException, which run
            // counts; others pass straight out.
            Object result = method.invoke(null, args);
            if (method.getReturnType() == void.class) {
                return "(void)";
            }
            // Strings are printed in quotes to tell them apart from null and numbers.
            return result instanceof String ? "\"" + result + "\"" : String.valueOf(result);
        }
        throw new NoSuchMethodException(line);
    }

    /**
     * String is checked first, so a String parameter takes "activity" as text. int[] and String[]
     * are split on commas: "1,2" gives {1, 2}. An empty int list fails to parse and rejects the
     * overload.
     */
    private static Object value(Class<?> type, String word) {
        if (type == String.class) {
            return word;
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == boolean.class && (word.equals("true") || word.equals("false"))) {
            return Boolean.parseBoolean(word);
        } else if (type == int[].class) {
            return Arrays.stream(word.split(",")).mapToInt(Integer::parseInt).toArray();
        } else if (type == String[].class) {
            return word.split(",");
        } else if (word.equals("activity") && type.isInstance(UnityPlayer.currentActivity)) {
            return UnityPlayer.currentActivity;
        }
        throw new IllegalArgumentException(word + " is no " + type.getSimpleName());
    }

    /**
     * Runs the main looper and the services and activities the code started, until the main looper
     * is idle and no thread runs the code for a while, then saves each screen opened.
     */
    private void settle(int line) throws Exception {
        List<Activity> opened = new ArrayList<>();
        // Each line is settled for at most 20 s.
        long end = System.currentTimeMillis() + 20_000;
        // Needs four passes in a row with nothing started, no busy thread and an idle looper. Any
        // activity resets the count to 0, so the minimum is four passes of 50 ms sleep each.
        for (int quiet = 0; quiet < 4; ) {
            // Advances the looper clock by 50 ms, so due delayed messages and about three 16 ms
            // frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean started = startComponents(opened);
            List<String> busy = busyThreads();
            quiet = started || !busy.isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            // On timeout the loop stops, but the screens opened so far are still saved.
            if (System.currentTimeMillis() > end) {
                System.out.println("  (still running after 20 s: " + busy + ")");
                break;
            }
            Thread.sleep(50);
        }
        for (Activity activity : opened) {
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // LuckyDog pages run inside one host activity; the page is named by its proxy class.
            Object page = activity.getIntent().getSerializableExtra("activity_proxy_class");
            String name = page instanceof Class ? ((Class<?>) page).getSimpleName() : activity.getClass().getSimpleName();
            // Named by script line and page, such as line07-Foo.png; a second screen of the same
            // name on one line overwrites the first.
            File file = new File("target/host-screens", String.format("line%02d-%s.png", line, name));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen " + file.getPath());
        }
    }

    /** What Android would start by itself: started services get their command, started activities are opened. */
    private boolean startComponents(List<Activity> opened) throws Exception {
        boolean any = false;
        // Drains every started-service intent; any turns true for each one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; any = true) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // A service that was not created up front is built now with its start intent.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            }
            if (!luckyDogProcessStarted && name.equals(LuckyDogService.class.getName())) {
                // LuckyDogService runs in a process of its own (:luckydog), whose LuckyDogCore starts
                // empty; in this one JVM the main process's LuckyDogSdk.setup already filled it.
                luckyDogProcessStarted = true;
                Field params = LuckyDogCore.class.getDeclaredField("mParams");
                params.setAccessible(true);
                // Done once, so later starts keep whatever the service process itself set up.
                params.set(LuckyDogCore.getInstance(), null);
            }
            // startId is incremented first, so the first start gets id 1.
            services.get(name).withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; any = true) {
            // Intents with no component, like the mail SENDTO, are only printed, not opened.
            if (i.getComponent() == null) {
                System.out.println("  started " + i + " " + i.getExtras());
                continue;
            }
            Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("  opened " + cls.getName());
            // setup runs create, start and resume, and the screen is drawn only after settling.
            opened.add(Robolectric.buildActivity(cls, i).setup().get());
        }
        return any;
    }

    /**
     * A thread counts when it is RUNNABLE or BLOCKED with any frame in OWN's packages. Waiting or
     * sleeping threads, such as idle pools, do not hold settle open. The current thread is left
     * out because it is the one checking.
     */
    private static List<String> busyThreads() {
        List<String> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            if (e.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (Arrays.stream(OWN).anyMatch(frame.getClassName()::startsWith)) {
                    busy.add(e.getKey().getName());
                    break;
                }
            }
        }
        return busy;
    }
}
