package flow.frame.util.callback;

/**
 * Callback that maps its argument to a result.
 */
public interface ResultCallback<In, Out> {
    /**
     * SimpleResultCallback gives null instead when the callback is null.
     */
    Out onCall(In in);
}
