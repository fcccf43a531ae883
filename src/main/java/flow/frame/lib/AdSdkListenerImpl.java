/*
 * Adapts the ad SDK's load listener to the framework's IAdListener and forwards each callback with
 * the same arguments, except that module beans are wrapped in AdItem. Each callback reaches the
 * listener on the main thread. When the SDK already calls on the main thread, the call goes
 * through directly and synchronously. Otherwise it is posted through Threads.runOnUiThread, so it
 * runs later, after the SDK method has returned.
 */
package flow.frame.lib;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;

import flow.frame.async.Threads;

public class AdSdkListenerImpl implements AdSdkManager.ILoadAdvertDataListener {
    /**
     * Never null-checked, so a null listener fails on the first callback.
     */
    private final IAdHelper.IAdListener mIAdListener;

    public AdSdkListenerImpl(IAdHelper.IAdListener iAdListener) {
        mIAdListener = iAdListener;
    }

    @Override
    public void onAdInfoFinish(final boolean success, final AdModuleInfoBean adModuleInfoBean) {
        if (Threads.isMainThread()) {
            // The success flag goes in as the listener's first argument, and a new AdItem wraps
            // the bean on each call.
            mIAdListener.onAdInfoFinish(success, new AdItem(adModuleInfoBean));
        } else {
            // The parameters are final so that the posted Runnable can capture them.
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdInfoFinish(success, new AdItem(adModuleInfoBean));
                }
            });
        }
    }

    @Override
    public void onAdImageFinish(final AdModuleInfoBean adModuleInfoBean) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdImageFinish(new AdItem(adModuleInfoBean));
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdImageFinish(new AdItem(adModuleInfoBean));
                }
            });
        }
    }

    @Override
    public void onAdFail(final int errorCode) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdFail(errorCode);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdFail(errorCode);
                }
            });
        }
    }

    @Override
    public void onAdShowed(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdShowed(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdShowed(adObject);
                }
            });
        }
    }

    @Override
    public void onAdClicked(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdClicked(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdClicked(adObject);
                }
            });
        }
    }

    @Override
    public void onAdClosed(final Object adObject) {
        if (Threads.isMainThread()) {
            mIAdListener.onAdClosed(adObject);
        } else {
            Threads.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdClosed(adObject);
                }
            });
        }
    }
}
