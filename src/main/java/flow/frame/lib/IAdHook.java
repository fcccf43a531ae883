/*
 * Lets callers veto ads and observe loads; EMPTY is a no-op default that accepts every ad and
 * ignores load events.
 */
package flow.frame.lib;

import android.content.Context;

import flow.frame.ad.opt.AbsAdOpt;

public interface IAdHook {
    boolean acceptAd(AbsAdOpt absAdOpt);

    void onAdLoaded(Context context, int adSource, long adId);

    IAdHook EMPTY = new IAdHook() {
        @Override
        public boolean acceptAd(AbsAdOpt absAdOpt) {
            return true;
        }

        @Override
        public void onAdLoaded(Context context, int adSource, long adId) {
        }
    };
}
