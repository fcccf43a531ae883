package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Lifecycle of the hosting Activity. Registered lifecycles receive the same callbacks.
 */
public interface ILifeCycle {

    /**
     * savedInstanceState is null on a fresh start.
     */
    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void register(ILifeCycle lifeCycle);

    void unregister(ILifeCycle lifeCycle);
}
