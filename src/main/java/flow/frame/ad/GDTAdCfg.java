/*
 * Mutable holder of info-flow ad request settings. Its defaults are page 1, channel 98 and manual
 * operation true, plus a separate template-ad flag that starts false.
 */
package flow.frame.ad;

public class GDTAdCfg {

    /**
     * pageNumber:广点通广告的翻页页数，默认为1 <br/>
     * channel:广点通广告的频道，默认为98 <br/>
     * isManualOperation:是否时主动操作，默认为true <br/>
     */
    private int pageNumber = 1, channel = 98;
    private boolean isManualOperation = true;

    /**
     * 设置信息流广告参数，可采用默认参数
     *
     * @param pageNumber        广点通广告的翻页页数。
     * @param channel           广点通广告的频道。
     * @param isManualOperation 是否时主动操作。
     */
    public void setInfoFlowAdCfg(int pageNumber, int channel, boolean isManualOperation) {
        // The values are stored as given, with no range check, and all three are replaced
        // together.
        this.pageNumber = pageNumber;
        this.channel = channel;
        this.isManualOperation = isManualOperation;
    }


    public int getPageNumber() {
        return pageNumber;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isManualOperation() {
        return isManualOperation;
    }


    /**
     * Set on its own and independent of setInfoFlowAdCfg, which leaves this flag untouched.
     */
    private boolean useNativeAdExpress = false;

    public boolean isUseNativeAdExpress() {
        return useNativeAdExpress;
    }

    public void setUseNativeAdExpress(boolean useNativeAdExpress) {
        this.useNativeAdExpress = useNativeAdExpress;
    }
}
