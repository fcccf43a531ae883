package flow.frame.util.callback;

/**
 * Two-argument callback that returns a result.
 */
public interface ParamsResultCallback<A, B, R> {
    /**
     * SimpleParamsResultCallback gives null instead when the callback is null.
     */
    R onCall(A a, B b);
}
