/*
 * Terminal state: entering it notifies destroyed listeners and then clears them, and prepare
 * reports failure -1 and returns false.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

public class DestroyedState extends AdState {

    @Override
    public void onStart(@Nullable Object data) {
        super.onStart(data);
        // Listeners are notified before clear, or none would hear of the destruction.
        mAdRequester.performDestroyed();
        mAdRequester.clear();
    }

    @Override
    String getState() {
        return AdRequester.State.DESTROYED;
    }

    @Override
    boolean prepare() {
        mAdRequester.performAdFailed(-1);
        return super.prepare();
    }
}
