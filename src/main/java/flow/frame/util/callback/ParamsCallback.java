/*
 * Pairs with SimpleParamsCallback, which skips the call when null.
 */
package flow.frame.util.callback;

/**
 * Two-argument callback.
 */
public interface ParamsCallback<A, B> {
    void onCall(A a, B b);
}
