package flow.frame.activity;

/**
 * Fallback proxy when no page could be resolved and the host stays open: does nothing.
 */
public class IdleProxy extends ActivityProxy {
    /**
     * Keeps every ActivityProxy callback unchanged, so the host stays open with no content set.
     */
    public static final String TAG = "IdleProxy";
}
