package flow.frame.util.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Callback that may be called from any thread and delivers the value to
 * {@link #onMainThreadCall(Object)} on the main thread.
 */
public abstract class MainThreadCallback<T> implements Callback<T> {
    @Override
    public final void onCall(final T t) {
        // On the main thread the value is delivered before onCall returns. From any other thread
        // it is delivered after onCall returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainThreadCall(t);
        } else {
            // Every Handler posts to the same main queue, so calls made from one thread arrive in
            // order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMainThreadCall(t);
                }
            });
        }
    }

    public abstract void onMainThreadCall(T t);
}
