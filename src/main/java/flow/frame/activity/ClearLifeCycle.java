package flow.frame.activity;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Calls {@link #onClear()} when its owner is destroyed, either through an ILifeCycle's onDestroy
 * or, as an observer of a LifecycleOwner, on ON_DESTROY.
 */
public abstract class ClearLifeCycle extends LifeCycleImpl {

    public abstract void onClear();

    @Override
    public void onDestroy() {
        // Registered lifecycles get onDestroy before onClear runs.
        super.onDestroy();
        onClear();
    }

    public LifecycleObserver asObserver() {
        return new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer is removed before onClear, so it cannot fire again for this
                    // owner.
                    source.getLifecycle().removeObserver(this);
                    onClear();
                }
            }
        };
    }
}
