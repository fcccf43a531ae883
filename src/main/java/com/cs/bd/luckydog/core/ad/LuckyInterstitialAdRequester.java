/*
 * Adapts the framework's interstitial requester to ILuckyAdRequester, so AdPool can treat it the
 * same way as the reward requester. Its availability and showing checks are built from the base
 * class's loaded, wasted and shown-once state, and it returns itself as the AdRequester.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import flow.frame.activity.ILifeCycle;
import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AutoAdRequesterListener;
import flow.frame.ad.requester.InterstitialAdRequester;
import flow.frame.lib.Env;

/**
 * <br>Description: 若非必须，请勿修改此文件.
 */
public class LuckyInterstitialAdRequester extends InterstitialAdRequester implements ILuckyAdRequester {
    public LuckyInterstitialAdRequester(String tag, Context context, Env params, int adId, AbsAdOpt... opts) {
        super(tag, context, params, adId, opts);
    }


    @Override
    public boolean isInterstitial() {
        return true;
    }

    @Override
    public boolean isLoadedAvailable() {
        // A loaded ad that is wasted counts as unavailable, which is the state prepareAll resets.
        return isLoaded() && !isWasted();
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
}
