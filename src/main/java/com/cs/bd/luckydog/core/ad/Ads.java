/*
 * Holds the ad placement ids and ad-source option lists that AdPool uses to build its two
 * requesters. Each getter picks the test or production placement from the host params' test-server
 * flag.
 */
package com.cs.bd.luckydog.core.ad;

import com.cs.bd.luckydog.core.LuckyDogCore;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.admob.AdmobInterstitialOutOpt;
import flow.frame.ad.opt.admob.AdmobRewardOutOpt;
import flow.frame.ad.opt.appovin.ApplovinInterstitialOutOpt;
import flow.frame.ad.opt.appovin.ApplovinRewardOutOpt;
import flow.frame.ad.opt.gdt.GDTInterstitialOutOpt;
import flow.frame.ad.opt.gdt.GDTRewardOutOpt;
import flow.frame.ad.opt.tt.TTRewardOutOpt;
import flow.frame.ad.opt.tt.TTTemplateInterstitialOutOpt;

/**
 * <br>Description: 广告配置
 */
public class Ads {
    public static final String TAG = "Ads";


    // TEST PLACEMENT
    private static final int TEST_INTERSTITIAL = 668;
    private static final int TEST_REWARD = 669;

    // PROD PLACEMENT
    private static final int INTERSTITIAL_ID = 8230;
    private static final int REWARD_ID = 8231;

    /**
     * Passed as varargs to the reward requester; the interstitial list below has its four sources
     * in the same order.
     */
    public static final AbsAdOpt[] REWARD_OPTS = {
            new AdmobRewardOutOpt(),
            new ApplovinRewardOutOpt(),
            new TTRewardOutOpt(),
            new GDTRewardOutOpt(),
    };
    public static final AbsAdOpt[] INTERSTITIAL_AD_OPTS = {
            new AdmobInterstitialOutOpt(),
            new ApplovinInterstitialOutOpt(),
            new TTTemplateInterstitialOutOpt(),
            new GDTInterstitialOutOpt(),
    };
    /**
     * 测试服使用测试广告位
     */
    static int getRewardAdId() {
        // The flag is read on each call, but AdPool reads the id only once, when it builds its
        // requester.
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_REWARD : REWARD_ID;
    }

    /**
     * 测试服使用测试广告位
     */
    static int getInterstitialId() {
        return LuckyDogCore.getInstance().getParams().isTestServer() ? TEST_INTERSTITIAL : INTERSTITIAL_ID;
    }
}
