/*
 * Lazily created process-wide singleton that holds the application context. setup must run before
 * getContext is used, because getContext returns null until then.
 */
package flow.frame;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide holder of the application context that the framework uses.
 */
public class Frame {

    private static volatile Frame sInstance;

    private Context mContext;

    private Frame() {
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance, even when the
     * first calls come from several threads.
     */
    public static Frame getInstance() {
        if (sInstance == null) {
            synchronized (Frame.class) {
                if (sInstance == null) {
                    sInstance = new Frame();
                }
            }
        }
        return sInstance;
    }

    public void setup(Application application) {
        // Stores the application context rather than the Application object, and a later call
        // replaces the stored context.
        mContext = application.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
