/*
 * Listener that remembers whether a video finished, set either by the callback or by
 * MultiAdRequesterListener.notifyVideoFinished; nothing here clears it.
 */
package flow.frame.ad.requester;

public class VideoAdListener extends AdRequester.Listener {
    private volatile boolean mOnceVideoFinished;

    public void setOnceVideoFinished() {
        this.mOnceVideoFinished = true;
    }

    public boolean isOnceVideoFinished() {
        return this.mOnceVideoFinished;
    }

    /**
     * Final, so subclasses cannot skip setting the flag.
     */
    @Override
    public final void onAdVideoFinished(AdRequester requester) {
        super.onAdVideoFinished(requester);
        this.mOnceVideoFinished = true;
    }

    @Override
    public void onAdClosed(AdRequester requester) {
        super.onAdClosed(requester);
    }
}
