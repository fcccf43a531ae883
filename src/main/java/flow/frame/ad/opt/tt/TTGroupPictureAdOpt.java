/*
 * Configures feed ads in group picture mode. prepare() gives the loader an AdSlot that asks for
 * three ads at a 228x150 image size, and canHandle() claims only feed ads whose image mode is 4.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class TTGroupPictureAdOpt extends ViewAdOpt {
    private static final String TAG = "TTGroupPictureAdOpt";
    private static final AdType AD_TYPE = new AdType(64, 6);

    public TTGroupPictureAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        // Other options in this package register the same AdType, so the image mode check is what
        // decides which option takes a feed ad.
        if (adObj instanceof TTFeedAd) {
            // 4：组图模式
            return ((TTFeedAd) adObj).getImageMode() == 4;
        }
        return false;
    }

    @Override
    protected Class[] resolveClasses() {
        return new Class[]{TTFeedAd.class};
    }

    @Override
    public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAcceptedSize(228, 150)
                .setAdCount(3)
                .build();
        // No code id is set on this slot. It is stored on the loader as a TTAdCfg instead of being
        // used to start a load here.
        loader.setTTAdCfg(new TTAdCfg(adSlot));

    }
}
