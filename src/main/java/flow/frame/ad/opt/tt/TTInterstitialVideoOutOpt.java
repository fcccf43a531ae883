/*
 * Loads full screen video interstitials through the bytedance open ad SDK as out-loaded ads and
 * shows them on an activity. The out loader reports the ad as finished as soon as it arrives. At
 * that point it attaches a listener that forwards show, click, close and completion to the out
 * loader listener. show() swaps in a listener that reports the same events to the requester, so
 * events during display go there instead. onLoaded() tags each loaded ad with a video label.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.InterstitialAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.FlowLog;

public class TTInterstitialVideoOutOpt extends InterstitialAdOpt {
    public static final String TAG = "TTInterstitialVideoOutOpt";
    private static final AdType AD_TYPE = new AdType(64, 7);

    public TTInterstitialVideoOutOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof TTFullScreenVideoAd;
    }

    @Override
    protected Class[] resolveClasses() {
        // The SDK's full screen activity class is resolved along with the ad class.
        return new Class[]{TTFullScreenVideoAd.class, TTFullScreenVideoActivity.class};
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader loader) {
        // The filter type and the out loader are registered under the same AD_TYPE.
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, final IAdHelper.IOutLoaderListener outLoaderListener, IAdHelper.IAdSource adSource) {
                FlowLog.d(TAG, "loadOutAd: 调用了 outLoader"
                        + requester.mTag, " source = ", adSource);
                // The slot is built on each load, so every request uses the code id of the current
                // ad source.
                AdSlot mAdSlot = new AdSlot.Builder()
                        .setCodeId(adSource.getAdUnitId()) //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build();
                // A new TTAdNative is created from the given context for each load.
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadFullScreenVideoAd(mAdSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        FlowLog.d(TAG, "onError: 穿山甲视频插屏加载失败，code=", i, " msg=", s);
                        outLoaderListener.onException(i);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                        FlowLog.d(TAG, "onFullScreenVideoAdLoad: ", ad);
                        // This listener only covers events that happen before show() replaces it.
                        // Skipping is logged and reported nowhere.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                FlowLog.d(TAG, "onAdShow: ");
                                outLoaderListener.onAdShowed(ad);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                FlowLog.d(TAG, "onAdVideoBarClick: ");
                                outLoaderListener.onAdClicked(ad);
                            }

                            @Override
                            public void onAdClose() {
                                FlowLog.d(TAG, "onAdClose: ");
                                outLoaderListener.onAdClosed(ad);
                            }

                            @Override
                            public void onVideoComplete() {
                                FlowLog.d(TAG, "onVideoComplete: ");
                                outLoaderListener.onAdVideoPlayFinish(ad);
                            }

                            @Override
                            public void onSkippedVideo() {
                                FlowLog.d(TAG, "onSkippedVideo: ");
                            }
                        });
                        // onFinish runs as soon as the ad object arrives. onFullScreenVideoCached
                        // below only logs, so success does not wait for caching.
                        outLoaderListener.onFinish(ad);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        FlowLog.d(TAG, "onFullScreenVideoCached: FullVideoAd video cached");
                    }
                });
            }
        });
    }

    @Override
    public void onLoaded(AdRequester requester, LoadedAd loadedAd) {
        super.onLoaded(requester, loadedAd);
        // The label is set after the base handling, which tags every ad from this option as video.
        loadedAd.setLabel("ad_label.is_video", true);
    }

    @Override
    public void show(final AdRequester requester, Activity activity, Context context, final Object realAdObject) {
        // This relies on canHandle() having passed, because the cast throws for any other object.
        final TTFullScreenVideoAd ad = (TTFullScreenVideoAd) realAdObject;
        // The load-time listener is cleared first, so from here on events stop reaching the out
        // loader listener.
        ad.setFullScreenVideoAdInteractionListener(null);
        // Show, click, close and completion now go to the requester, each carrying the original ad
        // object.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                FlowLog.d(TAG, "onAdShow_reset: ");
                requester.onAdShowed(realAdObject);
            }

            @Override
            public void onAdVideoBarClick() {
                FlowLog.d(TAG, "onAdVideoBarClick_reset: ");
                requester.onAdClicked(realAdObject);
            }

            @Override
            public void onAdClose() {
                FlowLog.d(TAG, "onAdClose_reset: ");
                requester.onAdClosed(realAdObject);
            }

            @Override
            public void onVideoComplete() {
                FlowLog.d(TAG, "onVideoComplete_reset: ");
                requester.onVideoPlayFinish(realAdObject);
            }

            @Override
            public void onSkippedVideo() {
                FlowLog.d(TAG, "onSkippedVideo_reset: ");

            }
        });
        // The video is shown on the activity parameter, not on the requester's context, which
        // may be an application context.
        ad.showFullScreenVideoAd(activity);


    }

}
