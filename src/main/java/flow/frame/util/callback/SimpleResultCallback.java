package flow.frame.util.callback;

import android.support.annotation.Nullable;

/**
 * Null-safe invocation of {@link ResultCallback}: a null callback gives null.
 */
public class SimpleResultCallback {

    @Nullable
    public static <I, O> O call(@Nullable ResultCallback<I, O> cb, I in) {
        // To the caller, a callback that returns null looks the same as a missing callback.
        return cb != null ? cb.onCall(in) : null;
    }
}
