/*
 * Adapts the framework's reward video requester to ILuckyAdRequester and reports it as not
 * interstitial, so AdPool can rank it ahead of interstitials. It returns itself as the AdRequester
 * and works out showing from its loaded and shown-once state.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.lib.Env;

/**
 * <br>Description: 若非必须，请勿修改此文件.
 */
public class LuckyRewardAdRequester extends RewardAdRequester implements ILuckyAdRequester {

    public LuckyRewardAdRequester(String tag, Context context, Env params, int adId, AbsAdOpt... opts) {
        super(tag, context, params, adId, opts);
    }



    @Override
    public String getLogTag() {
        return mTag;
    }

    @Override
    public boolean isShowing() {
        // True once a loaded ad has been shown; prepareAll will not reset a requester in this
        // state.
        return isLoaded() && isOnceShow();
    }



    @Override
    public AutoAdRequesterListener auto(ILifeCycle iLifeCycle) {
        // Delegates to the base auto with false as its second argument.
        return super.auto(iLifeCycle, false);
    }

    @Override
    public AdRequester asRequester() {
        return this;
    }


    @Override
    public boolean isInterstitial() {
        // false keeps this requester ahead when getLoaded moves interstitials to the tail, and out
        // of getLoadedInterstitialAd.
        return false;
    }
}
