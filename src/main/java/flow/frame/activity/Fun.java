package flow.frame.activity;

import android.app.Activity;
import android.content.Context;

/**
 * One part of a FunProxy page. It reaches its host, Activity and resource context through the
 * FunProxy, and the other funs of the page through {@link #getEvent(Class)}.
 */
public class Fun extends LifeCycleImpl {

    private FunProxy mHost;

    public Fun() {
    }

    /**
     * Called by FunProxy for every fun before any fun's onCreate.
     */
    void onAttach(FunProxy host) {
        // Set before any fun's onCreate. The getters below throw NullPointerException if used
        // before attach.
        mHost = host;
    }

    public FunProxy getHost() {
        return mHost;
    }

    public Activity getActivity() {
        return mHost.getActivity();
    }

    public Context getResContext() {
        return mHost.getResContext();
    }

    /**
     * The fun of the same page that implements the given type, or null.
     */
    public <T> T getEvent(Class<T> clazz) {
        // This also finds funs placed later in the list, since all funs are listed and attached
        // before any onCreate.
        return mHost.getEvent(clazz);
    }
}
