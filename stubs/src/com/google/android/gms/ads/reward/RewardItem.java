package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads (AdMob) RewardItem: the reward a watched video gives (the app
 * only logs it).
 */
public interface RewardItem {
}
