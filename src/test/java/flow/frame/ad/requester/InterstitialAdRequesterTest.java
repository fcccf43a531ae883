/*
 * Runs one interstitial through InterstitialAdRequester: prepare starts the load, idling the main
 * looper lets it finish, and show displays the ad. The Events recorder then proves that loaded,
 * shown and closed arrived in that order. It reuses RewardAdRequesterTest's Env and Events, so
 * both requester tests use the same user setup.
 */
package flow.frame.ad.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import flow.frame.ad.opt.admob.AdmobInterstitialOutOpt;
import flow.frame.ad.opt.appovin.ApplovinInterstitialOutOpt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * An interstitial request through the out-loader path: module 8230 is configured for an AdMob
 * interstitial (source 8, type 2), which AdmobInterstitialOutOpt loads with a new linker per load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdRequesterTest {

    @Test
    public void interstitialLoadsShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both out-loaders are passed in; the InterstitialAd check below shows that the AdMob one
        // served this module.
        InterstitialAdRequester requester = new InterstitialAdRequester("test", activity,
                RewardAdRequesterTest.ENV, 8230, new AdmobInterstitialOutOpt(), new ApplovinInterstitialOutOpt());
        RewardAdRequesterTest.Events events = new RewardAdRequesterTest.Events();
        requester.add(events);

        assertTrue(requester.prepare());
        // Runs the load work posted to the main looper; only after that can the loaded ad be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requester.getLoadedAd().adObj instanceof InterstitialAd);

        assertTrue(requester.show(activity, activity));
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike the rewarded case, no video-finished event is expected here.
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events.list);
    }
}
