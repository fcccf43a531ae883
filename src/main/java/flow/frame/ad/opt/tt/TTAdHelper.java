/*
 * Static helpers that let ad code accept either a single TTNativeExpressAd or a List holding them,
 * both for type checks and for releasing the ads.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.util.DataUtil;

import java.util.List;

public class TTAdHelper {

    /**
     * Only the first list element is inspected, so a list whose first element is not an express ad
     * yields null, as does any other object.
     */
    public static TTNativeExpressAd asNativeExpressAd(Object adObj) {
        Object obj = adObj;
        if (obj instanceof List) {
            obj = DataUtil.getFirst((List) obj);
        }
        if (obj instanceof TTNativeExpressAd) {
            return (TTNativeExpressAd) obj;
        }
        return null;
    }

    /**
     * Unlike the lookup above, this destroys every matching element of a list, not just the first.
     */
    public static void destroyNativeExpressAd(Object adObj) {
        if (adObj instanceof List) {
            for (Object obj : ((List) adObj)) {
                if (obj instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) obj).destroy();
                }
            }
        } else if (adObj instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adObj).destroy();
        }
    }
}
