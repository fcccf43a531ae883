package flow.frame.util.callback;

import android.support.annotation.Nullable;

/**
 * Null-safe invocation of {@link Callback}: a null callback does nothing.
 */
public class SimpleCallback {

    public static <T> void call(@Nullable Callback<T> cb) {
        // Passes null as the value, as a Callback<Void> action expects.
        call(cb, null);
    }

    public static <T> void call(@Nullable Callback<T> cb, T value) {
        if (cb != null) {
            cb.onCall(value);
        }
    }
}
