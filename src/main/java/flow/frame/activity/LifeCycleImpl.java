/*
 * Lifecycle fan-out node. Each callback walks a snapshot of the registered children and passes the
 * call on, so nested lifecycles receive the host's callbacks depth-first. The resumed flag is
 * updated before any child is notified. onDestroy drops all registrations after the last forward,
 * so a destroyed instance passes nothing further on.
 */
package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Default ILifeCycle: keeps the registered lifecycles, forwards every callback to them in
 * registration order and tracks whether it is resumed.
 */
public class LifeCycleImpl implements ILifeCycle {
    public static final String TAG = "LifeCycleImpl";

    /**
     * Order of registration is the order of callbacks. register keeps this list free of nulls and
     * duplicates.
     */
    private final List<ILifeCycle> mLifeCycles = new ArrayList<>();
    private boolean mResumed;

    public LifeCycleImpl() {
    }

    @Override
    public void register(ILifeCycle lifeCycle) {
        // Registering the same lifecycle again is ignored, so no child receives a callback twice
        // from this instance.
        if (lifeCycle != null && !mLifeCycles.contains(lifeCycle)) {
            mLifeCycles.add(lifeCycle);
        }
    }

    @Override
    public void unregister(ILifeCycle lifeCycle) {
        // Removing a lifecycle that is not registered, or null, leaves the list unchanged.
        mLifeCycles.remove(lifeCycle);
    }

    public boolean isResumed() {
        return mResumed;
    }

    /**
     * A copy is walked, so a lifecycle may register or unregister from inside a callback.
     */
    private List<ILifeCycle> copy() {
        return new ArrayList<>(mLifeCycles);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onStart();
        }
    }

    @Override
    public void onResume() {
        // Set before the children run, so a child that asks its parent's isResumed during its own
        // onResume gets true.
        mResumed = true;
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onPause() {
        // Cleared before the children run, so their onPause already sees the parent as not
        // resumed.
        mResumed = false;
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onStop() {
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (ILifeCycle lifeCycle : copy()) {
            lifeCycle.onDestroy();
        }
        // Cleared after forwarding. Lifecycles registered during onDestroy are dropped as well,
        // and any later callback reaches no one.
        mLifeCycles.clear();
    }
}
