package flow.frame.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * Holds the SDK ad slot together with flags choosing the express variant for banner and
 * interstitial ads. Both flags default to false.
 */
public class TTAdCfg {

    public final AdSlot adSlot;
    private boolean useBannerAdExpress = false;
    private boolean useInterstitialAdExpress = false;

    public TTAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public boolean isUseBannerAdExpress() {
        return useBannerAdExpress;
    }

    public void setUseBannerAdExpress(boolean useBannerAdExpress) {
        this.useBannerAdExpress = useBannerAdExpress;
    }

    public boolean isUseInterstitialAdExpress() {
        return useInterstitialAdExpress;
    }

    public void setUseInterstitialAdExpress(boolean useInterstitialAdExpress) {
        this.useInterstitialAdExpress = useInterstitialAdExpress;
    }
}
