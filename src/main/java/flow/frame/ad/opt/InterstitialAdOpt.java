/*
 * Base for interstitial handlers that adds an abstract show step and limits a loaded ad's validity
 * to one hour.
 */
package flow.frame.ad.opt;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Size;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;

/**
 * 工作：封装各个平台分发的插页式广告对象的做业，如展示、点击、关闭
 */
public abstract class InterstitialAdOpt extends AbsAdOpt {

    public InterstitialAdOpt(String tag, @Size(min = 1) AdType... types) {
        super(tag, types);
    }

    /**
     * 插页式广告展示
     */
    public abstract void show(AdRequester adRequester, Activity outActivity, Context requestContext, Object adObj);

    /**
     * 插页式广告缓存生效时长为 3600000 毫秒
     */
    private static final long AVAILABLE_LENGTH = 60 * 60 * 1000;

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // The comparison is strict: an ad loaded 59 minutes ago (3,540,000 ms) is still available,
        // and one loaded exactly 60 minutes ago is not. loadedAd must be non-null.
        return System.currentTimeMillis() - loadedAd.loadedTimestamp < AVAILABLE_LENGTH;
    }
}
