/*
 * Holds the loaded ad. Entering this state requires a LoadedAd, which is handed to its opt and
 * then reported to the requester; stopping the state destroys that ad.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

/**
 * 广告已加载完成待用的状态
 */
public class LoadedState extends AdState {
    private LoadedAd mLoadedAd;

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        // A null payload means there is no ad to hold, and it is treated as a state error.
        if (data != null) {
            mLoadedAd = (LoadedAd) data;
            mLoadedAd.opt.onLoaded(mAdRequester, mLoadedAd);
            mAdRequester.performAdLoaded(mLoadedAd);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public LoadedAd getLoadedAd() {
        return mLoadedAd;
    }

    @Override
    boolean reset() {
        moveTo(IdleState.class);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop of this state destroys the ad object and drops the reference, so getLoadedAd
        // returns null afterwards.
        mLoadedAd.opt.destroy(mAdRequester, mLoadedAd.adObj);
        mLoadedAd = null;
    }

    @Override
    String getState() {
        return "LOADED";
    }

}
