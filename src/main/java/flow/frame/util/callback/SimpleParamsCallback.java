package flow.frame.util.callback;

import android.support.annotation.Nullable;

/**
 * Null-safe invocation of {@link ParamsCallback}: a null callback does nothing.
 */
public class SimpleParamsCallback {

    public static <A, B> void call(@Nullable ParamsCallback<A, B> cb, A a, B b) {
        // Both arguments are passed on as given, nulls included.
        if (cb != null) {
            cb.onCall(a, b);
        }
    }
}
