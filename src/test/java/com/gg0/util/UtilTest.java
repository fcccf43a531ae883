/*
 * Calls Util's vibration, screen-size and mail helpers and reads each result back from
 * Robolectric's shadows of the activity that setUp puts in UnityPlayer.currentActivity. Those
 * shadows record the vibrator's state and duration and the activities the activity starts, and the
 * real display metrics give the expected sizes.
 */
package com.gg0.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's device utilities on Unity's current activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Util works on this static activity, so each test sets a new one before any call.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void vibratorVibratesForTheGivenTime() {
        Util.vibrator(300);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void screenSizeIsTheRealDisplaySize() {
        // Resetting the flag makes Util measure the display again instead of reusing sizes from an
        // earlier test.
        Util.inited = false;
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics cover the whole display, system bars included, so these are the full width
        // and height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);

        assertEquals(real.widthPixels, Util.getScreenWidth());
        assertEquals(real.heightPixels, Util.getScreenHeight());
    }

    @Test
    public void mailGoesToAMailAppWithTheDeviceInfoFirst() {
        Util.sendEmailWithCommonInfo("help@example.com", "Bug", "It crashed");
        // With no app registered for a mailto: SENDTO intent, the call starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registers one mail app for that action and data, so the next call resolves and starts
        // the intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        Util.sendEmailWithCommonInfo("help@example.com", "Bug", "It crashed");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("help@example.com", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bug", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("My problem/suggestion is:"));
        // The start, contains and end checks together show the layout: the prompt, then key=value
        // device lines, then the user's text last.
        assertTrue(body.contains("\nOSVer=35\n"));
        assertTrue(body.endsWith("\nIt crashed"));

        // The plain form sends the text as it is; the custom form puts the game's own lines first.
        Util.sendEmail("help@example.com", "Bug", "Plain");
        // Each send starts one activity, so getNextStartedActivity returns the one this call made.
        assertEquals("Plain", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // The last two arguments replace the default prompt and add the game's own line; the
        // user's text still ends the body.
        Util.sendEmailWithCustomCommonInfo("help@example.com", "Bug", "Custom", "Tell us:", "--Keep this--");
        body = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Tell us:"));
        assertTrue(body.contains("--Keep this--"));
        assertTrue(body.endsWith("\nCustom"));
    }
}
