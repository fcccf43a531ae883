/*
 * A listener group tied to a lifecycle. When the ILifeCycle or LifecycleOwner clears, it drops its
 * own listeners and detaches itself from the requester, so listeners registered through it stop
 * receiving events. AdRequester.auto and automatic create it and add it to the requester.
 */
package flow.frame.ad.requester;

import android.arch.lifecycle.LifecycleOwner;

import flow.frame.activity.ClearLifeCycle;
import flow.frame.activity.ILifeCycle;

public class AutoAdRequesterListener extends MultiAdRequesterListener {

    private final ClearLifeCycle mLifeCycle = new ClearLifeCycle() {
        @Override
        public void onClear() {
            AutoAdRequesterListener.this.clear();
        }
    };

    private final AdRequester mRequester;

    public AutoAdRequesterListener(LifecycleOwner owner, AdRequester requester) {
        mRequester = requester;
        owner.getLifecycle().addObserver(mLifeCycle.asObserver());
    }

    public AutoAdRequesterListener(ILifeCycle lifeCycle, AdRequester requester) {
        mRequester = requester;
        lifeCycle.register(mLifeCycle);
    }

    public void detach() {
        mRequester.remove(this);
    }

    @Override
    public void clear() {
        super.clear();
        detach();
    }

    public void prepare() {
        mRequester.prepare();
    }

    @Override
    public AutoAdRequesterListener add(AdRequester.Listener l) {
        // Narrows the return type so calls can be chained.
        return (AutoAdRequesterListener) super.add(l);
    }
}
