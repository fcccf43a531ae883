package com.commerce;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.ad.AdModuleConfig;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Stand-in for the maker's commerce ad layer AdHelper: loads the full-screen ad of one module.
 * The module config (ad_modules.json) names the module's ad source; an AdMob interstitial
 * (source 8, type 2) is loaded through the AdMob stand-in and reported with its callbacks. Any
 * other module ends in onAdFail, posted to the main looper.
 */
public class AdHelper {
    private static final int SOURCE_ADMOB = 8;
    private static final int TYPE_INTERSTITIAL = 2;

    private final Context mContext;
    private final int mModuleId;
    private AdWrapper mAdWrapper;

    public AdHelper(Context context, int moduleId) {
        mContext = context.getApplicationContext();
        mModuleId = moduleId;
    }

    public void loadAdData(final ILoadAdvertListener listener) {
        mAdWrapper = null;
        final BaseModuleDataItemBean item = AdModuleConfig.find(mModuleId);
        if (item == null || item.getAdvDataSource() != SOURCE_ADMOB
                || item.getOnlineAdvType() != TYPE_INTERSTITIAL) {
            AdStateMsg.showFullScreenLog(mModuleId, "no full-screen ad source in the module config");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFail(item == null ? AdSdkApi.ERR_NO_MODULE_CONFIG : AdSdkApi.ERR_AD_TYPE_NOT_SUPPORTED);
                }
            });
            return;
        }
        List<String> ids = item.getFbIds();
        final String adId = ids == null || ids.isEmpty() ? null : ids.get(0);
        final InterstitialAd ad = new InterstitialAd(mContext);
        ad.setAdUnitId(adId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdWrapper = new AdWrapper(ad);
                listener.onAdInfoFinish(mAdWrapper, adId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFail(errorCode);
            }

            @Override
            public void onAdOpened() {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed() {
                mAdWrapper = null;
                listener.onAdClosed(ad);
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    public boolean isFbOrAdmobInterstitialAd() {
        AdWrapper wrapper = mAdWrapper;
        return wrapper != null && (wrapper.isFBInterstitialAd() || wrapper.isAdmobInterstitialAd());
    }

    public void showInterstitialAd() {
        AdWrapper wrapper = mAdWrapper;
        if (wrapper != null && wrapper.isAdmobInterstitialAd()) {
            ((InterstitialAd) wrapper.getAdObject()).show();
        }
    }
}
