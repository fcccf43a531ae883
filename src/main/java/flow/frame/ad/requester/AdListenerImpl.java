/*
 * Gives empty bodies for the IAdHelper.IAdListener callbacks, so a subclass overrides only the
 * events it cares about; AdRequester extends it and calls super in each override, which does
 * nothing here.
 */
package flow.frame.ad.requester;

import flow.frame.lib.IAdHelper;

/**
 * 将外界传递的监听信息提出，不影响自身状态
 */
public abstract class AdListenerImpl implements IAdHelper.IAdListener {

    @Override
    public void onAdInfoFinish(boolean isSuccess, IAdHelper.IAdItem adItem) {
    }

    @Override
    public void onAdImageFinish(IAdHelper.IAdItem adItem) {
    }

    @Override
    public void onVideoPlayFinish(Object adObject) {
    }

    @Override
    public void onAdShowed(Object adObject) {
    }

    @Override
    public void onAdClicked(Object adObject) {
    }

    @Override
    public void onAdClosed(Object adObject) {
    }

    @Override
    public void onAdFail(int code) {
    }
}
