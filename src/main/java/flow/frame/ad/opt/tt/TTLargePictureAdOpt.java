/*
 * Configures feed ads in large picture mode. prepare() gives the loader an AdSlot for one ad at a
 * 690x388 image size, and canHandle() claims only feed ads whose image mode is 3.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdCfg;
import flow.frame.ad.opt.ViewAdOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class TTLargePictureAdOpt extends ViewAdOpt {
    private static final String TAG = "TTLargePictureAdOpt";
    private static final AdType AD_TYPE = new AdType(64, 6);

    public TTLargePictureAdOpt() {
        super(TAG, AD_TYPE);
    }

    @Override
    public boolean canHandle(Object adObj) {
        // Objects that are not feed ads, and feed ads in other modes such as group pictures in
        // mode 4, are left to other options.
        if (adObj instanceof TTFeedAd) {
            // 3：大图模式
            return ((TTFeedAd) adObj).getImageMode() == 3;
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
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();
        // No code id is set on this slot. It is stored on the loader as a TTAdCfg instead of being
        // used to start a load here.
        loader.setTTAdCfg(new TTAdCfg(adSlot));

    }


}
