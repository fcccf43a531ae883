package flow.frame.util.callback;

import android.support.annotation.Nullable;

/**
 * Null-safe invocation of {@link ParamsResultCallback}: a null callback gives null.
 */
public class SimpleParamsResultCallback {

    @Nullable
    public static <A, B, R> R call(@Nullable ParamsResultCallback<A, B, R> cb, A a, B b) {
        // To the caller, a callback that returns null looks the same as a missing callback.
        return cb != null ? cb.onCall(a, b) : null;
    }
}
