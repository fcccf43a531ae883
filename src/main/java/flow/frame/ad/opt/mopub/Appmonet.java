/*
 * Guards AppMonet initialization behind a static flag, so repeated prepare calls from the banner,
 * interstitial and native MoPub options initialize it with the application context only once.
 */
package flow.frame.ad.opt.mopub;

import android.content.Context;

import com.monet.bidder.AppMonet;
import com.monet.bidder.AppMonetConfiguration;

import flow.frame.util.FlowLog;

/**
 * 功能描述:初始化appmonet<br>
 */
public class Appmonet {
    private static volatile boolean sAppMonetInited;

    /**
     * 初始化Monet
     */
    public static void initMonet(Context context, String monetId) {
        // A null id skips initialization and leaves the flag false, so a later call with a real id
        // still initializes.
        if (monetId != null && !sAppMonetInited) {
            AppMonetConfiguration config = new AppMonetConfiguration.Builder().applicationId(monetId)
                    .disableBannerListener(true).build();
            AppMonet.init(context.getApplicationContext(), config);
            FlowLog.d("AppMonet", "init AppMonet");
            sAppMonetInited = true;
        }
    }
}
