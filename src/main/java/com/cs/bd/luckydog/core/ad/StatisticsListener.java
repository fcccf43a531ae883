/*
 * Reports ad statistics. On a load, it uploads a request-success event with the mediation adapter
 * class name when the loaded object is a RewardedVideoAd or InterstitialAd. For a cached ad
 * reported as not shown, it uploads a load event. AdPool sets one instance as the cache-ad
 * listener of both its requesters.
 */
package com.cs.bd.luckydog.core.ad;

import android.content.Context;

import com.cs.bd.luckydog.core.statistic.Statistics;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

/**
 * <br>Description: 若非必要，请不要修改此文件.
 */
public class StatisticsListener extends AdRequester.Listener implements IAdHelper.ICacheAdOutLoaderListener {
    @Override
    public void onAdLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onAdLoaded(requester, loadedAd);

        // Loaded objects of other types are not reported.
        Object obj = loadedAd.adObj;
        if (obj instanceof RewardedVideoAd) {
            String adapterClass = ((RewardedVideoAd) obj).getMediationAdapterClassName();
            Context c = requester.getContext();
            Statistics.uploadAdRequestSuccess(c, adapterClass, requester.getAdId(), false);
        }
        if (obj instanceof InterstitialAd) {
            String adapterClass = ((InterstitialAd) obj).getMediationAdapterClassName();
            Context c = requester.getContext();
            Statistics.uploadAdRequestSuccess(c, adapterClass, requester.getAdId(), false);
        }
    }

    @Override
    public void onCacheAdOutLoaded(AdRequester requester, int adId, int priceOrder, boolean isShow) {
        // Only the not-shown case is reported, and the id sent is taken from the requester.
        if (!isShow) {
            Context c = requester.getContext();
            Statistics.uploadAdLoad(c, requester.getAdId());
        }
    }
}
