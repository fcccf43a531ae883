package com.cs.bd.luckydog.core.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.luckydog.core.activity.base.LuckyDogActivity;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test host for the LuckyDog pages (not a test itself): does what Android does when the SDK asks
 * for a page, i.e. delivers the service's start commands and starts the activity the service
 * asked for, then lets the page load from the server stand-in.
 */
public final class Pages {

    private Pages() {
    }

    /** Runs the start commands the SDK sent and opens the page the service started. */
    public static Activity openStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh service receives every queued start intent in order, with start ids counting up
        // from 1.
        LuckyDogService service = Robolectric.buildService(LuckyDogService.class).create().get();
        int startId = 1;
        // getNextStartedService takes each intent off the queue, so a later call sees only new
        // starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, startId++);
        }
        return openNext();
    }

    /** Opens the activity that was asked for next. */
    public static Activity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return open(intent);
    }

    /** Waits until the page with the given proxy is asked for, and opens it. */
    public static Activity openNext(final Class<?> proxy) {
        // A one-element array lets the anonymous Callable pass the intent back out.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Started activities for other proxies are taken off the queue and dropped while
                // searching.
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    // The page is named by the activity_proxy_class extra. Every page runs in
                    // LuckyDogActivity.
                    if (proxy.equals(i.getSerializableExtra("activity_proxy_class"))) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return open(found[0]);
    }

    private static Activity open(Intent intent) {
        // The pages run endless animations (loading spinner, the slot card's lights): frames only
        // come when a test moves the clock, so that idling the main looper ends.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume, and makes its window
        // visible.
        Activity page = Robolectric.buildActivity(LuckyDogActivity.class, intent).setup().get();
        frames();
        return page;
    }

    /** Lets the main looper run 50 ms of frames and posted work. */
    public static void frames() {
        // Moves the clock 50 ms and runs everything due by then, paused choreographer frames
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs frames until the condition holds (the pages load from the server in the background). */
    public static void waitFor(final Callable<Boolean> condition) {
        // Each poll advances 50 ms before checking. How long polling may go on is decided by
        // LuckyDogHost.waitFor.
        LuckyDogHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                frames();
                return condition.call();
            }
        });
    }

    /** Waits until the page shows the text. */
    public static void waitForText(final Activity page, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text is matched within the newline-joined text of the visible TextViews, so
                // text split across two views does not match.
                return text(page.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The dialog shown last, with its views. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** Text of the last toast (the pages' toasts have their own views). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // No toast gives "". A toast with a custom view is read from that view, and any other
        // toast from its text.
        return t == null ? "" : t.getView() != null ? text(t.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Answers the image picker that the page opened, as the person would pick a photo: a small
     * JPEG in the app's files.
     */
    public static void pickPhoto(Activity page) throws Exception {
        // The picker must be the next request for a result that the page started.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(page.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result arrives as a file: URI, the way a picked photo would.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** All the text the view tree shows, for the tests' assertions. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Invisible and gone views are skipped, together with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Button and EditText are TextViews, so their text is collected too. Each entry ends
            // with a newline.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
