package flow.frame.lib;

import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges an external ad loader back into the ad SDK: the loaded ad, wrapped with its source's unit
 * id, and the show, click and close events go to the SDK's listener; video-finish goes straight to
 * the ad listener, since the SDK has no path for it.
 */
public class OutLoaderListener implements IAdHelper.IOutLoaderListener {

    private final OuterAdLoader.OuterSdkAdSourceListener mSdkListener;
    private final AdSource mSource;
    private final IAdHelper.IAdListener mAdListener;

    public OutLoaderListener(OuterAdLoader.OuterSdkAdSourceListener sdkListener, AdSource source,
            IAdHelper.IAdListener adListener) {
        // Raw ad objects are forwarded as given. This class never looks inside them.
        mSdkListener = sdkListener;
        mSource = source;
        mAdListener = adListener;
    }

    @Override
    public void onFinish(Object raw) {
        // The SDK listener takes a list, so the single ad goes in a one-element list, wrapped with
        // its source's unit id.
        List<SdkAdSourceAdWrapper> list = new ArrayList<>();
        list.add(new SdkAdSourceAdWrapper(mSource.getAdUnitId(), raw));
        mSdkListener.onFinish(list);
    }

    @Override
    public void onException(int errorCode) {
        // Error codes are passed to the SDK unchanged.
        mSdkListener.onException(errorCode);
    }

    @Override
    public void onAdClicked(Object raw) {
        mSdkListener.onAdClicked(raw);
    }

    @Override
    public void onAdShowed(Object raw) {
        mSdkListener.onAdShowed(raw);
    }

    @Override
    public void onAdVideoPlayFinish(Object raw) {
        mAdListener.onVideoPlayFinish(raw);
    }

    @Override
    public void onAdClosed(Object raw) {
        mSdkListener.onAdClosed(raw);
    }
}
