/*
 * Drives a RewardAdRequester for one rewarded-video module through load, show, retry and no-fill.
 * It checks both the listener events that Events records and the requester's own state. The Env
 * and Events defined here are also used by the interstitial test in the same package. setUp
 * destroys the process-wide rewarded ad before building a new requester, and tearDown turns off
 * the no-fill switch that one test sets on MobileAds.
 */
package flow.frame.ad.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.opt.admob.AdmobRewardOutOpt;
import flow.frame.ad.opt.appovin.ApplovinRewardOutOpt;
import flow.frame.lib.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rewarded-video request through the out-loader path: module 8231 is configured for AdMob
 * rewarded video (source 8, type 4), which AdmobRewardOutOpt loads and shows itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardAdRequesterTest {
    private static final int REWARD_MODULE = 8231;

    /**
     * Fixed user data for the ad config: an organic, non-upgrade user on channel 200 with no
     * user-from value.
     */
    static final Env ENV = new Env() {
        @Override
        public String getCID() {
            return "1";
        }

        @Override
        public int getChannel() {
            return 200;
        }

        @Override
        public String getClientBuychannel() {
            return "organic";
        }

        @Override
        public long getInstallTimestamp() {
            // Worked out again on each call, so the install time is always three days before now:
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
            return System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
        }

        @Override
        public boolean isUpgradeUser() {
            return false;
        }

        @Override
        public Integer getUserFrom() {
            return null;
        }
    };

    /** Records what the requester tells its listeners, in order. */
    static class Events extends AdRequester.Listener {
        final List<String> list = new ArrayList<>();

        @Override
        public void onAdLoaded(AdRequester requester, LoadedAd ad) {
            list.add("loaded");
        }

        @Override
        public void onAdFailed(AdRequester requester, int errCode) {
            // The code stays in the text, so a no-fill shows up as failed 3.
            list.add("failed " + errCode);
        }

        @Override
        public void onAdShown(AdRequester requester) {
            list.add("shown");
        }

        @Override
        public void onAdClosed(AdRequester requester) {
            list.add("closed");
        }

        @Override
        public void onAdVideoFinished(AdRequester requester) {
            list.add("video finished");
        }
    }

    private Activity mActivity;
    private RewardAdRequester mRequester;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty event list.
     */
    private final Events mEvents = new Events();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The rewarded video is one per process: drop any ad an earlier test left loaded.
        MobileAds.getRewardedVideoAdInstance(mActivity).destroy(mActivity);
        // Both out-loaders are passed in; for this module the AdMob rewarded ad is the one that
        // loads, as the adObj check below shows.
        mRequester = new RewardAdRequester("test", mActivity, ENV, REWARD_MODULE,
                new AdmobRewardOutOpt(), new ApplovinRewardOutOpt());
        mRequester.add(mEvents);
    }

    @After
    public void tearDown() {
        // No-fill is a static switch, so it is turned off after every test, even one that fails.
        MobileAds.setNoFill(false);
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        assertTrue(mRequester.prepare());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mRequester.isLoaded());
        assertTrue(mRequester.isLoadedAvailable());
        assertTrue(mRequester.getLoadedAd().adObj instanceof RewardedVideoAd);
        // The loaded ad keeps its config item, and that item's module id matches the one the
        // requester was built with.
        assertEquals(REWARD_MODULE, mRequester.getLoadedAd().adItem.getModuleId());

        assertTrue(mRequester.show(mActivity, mActivity));
        shadowOf(Looper.getMainLooper()).idle();

        // A rewarded show reports video finished before closed.
        assertEquals(Arrays.asList("loaded", "shown", "video finished", "closed"), mEvents.list);
        // isOnceShow becomes true after the show, while isLoadedAvailable, checked below, turns
        // false.
        assertTrue(mRequester.isOnceShow());
        // The shown video is used up.
        assertFalse(mRequester.isLoadedAvailable());
    }

    @Test
    public void retryLauncherPassesTheVideoFinishOn() {
        // With one retry set, show goes through the retry launcher; the same four events prove the
        // video-finished callback still reaches the listener.
        mRequester.setRetry(1);
        assertTrue(mRequester.prepare());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mRequester.show(mActivity, mActivity));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "shown", "video finished", "closed"), mEvents.list);
    }

    @Test
    public void noFillReachesTheFailurePathAndLeavesTheRequesterIdle() {
        // Every AdMob load now fails with no fill until tearDown resets the switch.
        MobileAds.setNoFill(true);

        assertTrue(mRequester.prepare());
        shadowOf(Looper.getMainLooper()).idle();

        // AdMob's no-fill code 3 travels through the linker, the SDK and the requester unchanged.
        assertEquals(Arrays.asList("failed 3"), mEvents.list);
        assertEquals(Integer.valueOf(3), mRequester.getLastAdFailedCode());
        // After the failure the requester is idle with nothing loaded, so show returns false.
        assertTrue(mRequester.isIdle());
        assertFalse(mRequester.show(mActivity, mActivity));
    }
}
