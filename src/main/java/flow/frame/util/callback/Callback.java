package flow.frame.util.callback;

/**
 * One-argument callback. {@code Callback<Void>} serves as a plain "run this" action.
 */
public interface Callback<T> {
    /**
     * Callback<Void> implementations receive null.
     */
    void onCall(T t);
}
